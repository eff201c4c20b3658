/*
 * Contract shared by NormalBottomBar and SeniorBottomBar; setDefaultTab takes a tab view id.
 */
package com.sysazo.local.alkoo.simple.ui.widget.botombar;

public interface TabBar {

    void setTabSelectListener(OnTabSelectListener listener);

    void setDefaultTab(int resId);

    int getCurrentTabId();

    int getCurrentTabPosition();
}
