package com.sysazo.local.alkoo.simple.ui.widget.botombar;

import android.content.Context;
import android.util.AttributeSet;

import app.tabs.d_2;
import app.tabs.k;

/**
 * Adapts the d_2 tab bar to TabBar by forwarding its k callback to OnTabSelectListener.
 */
public class NormalBottomBar extends d_2 implements TabBar {

    public NormalBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTabSelectListener(final OnTabSelectListener listener) {
        setOnTabSelectListener(new k() {
            @Override
            public void a(int newTabId) {
                listener.onTabSelected(newTabId);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
