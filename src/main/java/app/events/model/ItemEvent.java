/*
 * Carries one YearMonth value as an event payload.
 */
package app.events.model;

import app.common.YearMonth;

public class ItemEvent {
    public YearMonth item;

    public ItemEvent(YearMonth item) {
        this.item = item;
    }
}
