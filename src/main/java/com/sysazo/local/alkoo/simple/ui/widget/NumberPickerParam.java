/*
 * Serializable settings for NumberPickerDialogFragment, passed in its arguments; the defaults
 * allow 0 up to Float.MAX_VALUE with decimals.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import java.io.Serializable;

public class NumberPickerParam implements Serializable {
    public int requestCode = 0;
    public float maxValue = Float.MAX_VALUE;
    public float minValue = 0;
    public float value = 0;
    public boolean allowDecimal = true;
    public String unit = null;
    public String title = null;
}
