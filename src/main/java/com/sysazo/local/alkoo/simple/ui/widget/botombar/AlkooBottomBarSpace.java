/*
 * Empty spacer whose minimum height is the senior or the normal bottom bar height, chosen from the
 * display mode when the view is constructed.
 */
package com.sysazo.local.alkoo.simple.ui.widget.botombar;

import android.content.Context;
import android.support.v4.widget.Space;
import android.util.AttributeSet;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.display.DisplayMode;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;

public class AlkooBottomBarSpace extends Space {

    public AlkooBottomBarSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateMinimumHeight();
    }

    /**
     * Called only from the constructor, so a later mode change does not resize an existing spacer.
     * Any mode other than SENIOR uses the normal height.
     */
    private void updateMinimumHeight() {
        final int heightRes = DisplayModeProvider.getMode(getContext()) == DisplayMode.SENIOR
                ? R.dimen.senior_bottom_bar_height : R.dimen.normal_bottom_bar_height;
        setMinimumHeight(getResources().getDimensionPixelSize(heightRes));
    }
}
