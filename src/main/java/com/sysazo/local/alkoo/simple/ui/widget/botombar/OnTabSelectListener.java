/*
 * Tab change callback; SeniorBottomBar passes the tab view's id, not its position.
 */
package com.sysazo.local.alkoo.simple.ui.widget.botombar;

public interface OnTabSelectListener {

    void onTabSelected(int newTabId);
}
