/*
 * Names which of five tabs was selected, as an event payload.
 */
package app.events.model;

public class TabSelectedEvent {
    public final TabType tab;

    public TabSelectedEvent(TabType tab) {
        this.tab = tab;
    }

    public enum TabType {
        HOME,
        RECORD,
        MAP,
        COURSE,
        MYPAGE,
    }
}
