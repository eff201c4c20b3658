/*
 * Reports which display mode to use; getMode returns SENIOR for every context.
 */
package com.sysazo.local.alkoo.simple.ui.display;

import android.content.Context;

public class DisplayModeProvider {

    public static DisplayMode getMode(Context context) {
        return DisplayMode.SENIOR;
    }

}
