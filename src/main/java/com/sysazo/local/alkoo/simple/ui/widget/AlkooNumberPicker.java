/*
 * Adds no behaviour to NumberPicker; only the two-argument constructor exists, which is the one
 * layout inflation calls.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The app's number picker as placed in layouts; its callers use only the NumberPicker members.
 */
public class AlkooNumberPicker extends NumberPicker {

    public AlkooNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
