/*
 * Callback receiving the view id of a newly chosen tab.
 */
package app.tabs;

/**
 * Receives the view id of the tab that the user selected.
 */
public interface TabSelectListener {

	void onTabSelected(int tabId);
}
