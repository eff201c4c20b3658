/*
 * Lets code that holds a TabBar drive a TabStrip without depending on its listener type. The
 * remaining TabBar methods are not defined here, so they are inherited from TabStrip.
 */
package com.sysazo.local.alkoo.simple.ui.widget.botombar;

import android.content.Context;
import android.util.AttributeSet;

import app.tabs.TabSelectListener;
import app.tabs.TabStrip;

/**
 * Adapts the TabStrip tab bar to TabBar by forwarding its TabSelectListener callback to
 * OnTabSelectListener.
 */
public class NormalBottomBar extends TabStrip implements TabBar {

    public NormalBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call installs a new adapter that replaces the previous TabSelectListener. The given
     * listener is invoked without a null check, so it must not be null.
     */
    @Override
    public void setTabSelectListener(final OnTabSelectListener listener) {
        setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(int newTabId) {
                listener.onTabSelected(newTabId);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
