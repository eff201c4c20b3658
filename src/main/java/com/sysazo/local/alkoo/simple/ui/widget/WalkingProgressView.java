/*
 * Frame layout that only inflates the walking_progress layout into itself and adds no behaviour of
 * its own.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sysazo.local.alkoo.simple.R;

public class WalkingProgressView extends FrameLayout {

    public WalkingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.walking_progress, this);
    }
}
