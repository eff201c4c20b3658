/*
 * Pairs a YearMonth result with an int index into a single event object.
 */
package app.events.model;

import app.common.YearMonth;

public class IndexedResultEvent {
    public YearMonth result;
    public int index;

    public IndexedResultEvent(YearMonth result, int index) {
        this.result = result;
        this.index = index;
    }
}
