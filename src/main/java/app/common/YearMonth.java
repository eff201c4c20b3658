/*
 * Represents a calendar month as a year and a zero-based month taken from a Date in the default
 * time zone, and converts back to the first instant of that month.
 */
package app.common;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 年月.
 * <p>
 * Two instances are equal when year and month are equal.
 */
public class YearMonth implements Serializable {

    private final int year;

    /** Calendar.MONTH: 0 is January */
    private final int month;

    /** 今月 */
    public YearMonth() {
        this(new Date());
    }

    /** 指定日を含む月 */
    public YearMonth(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
    }

    /** 月初の0時 */
    public Calendar toCalendar() {
        final Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, including the time of day, so only the year, month and day 1
        // are set and the result is midnight.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar;
    }

    public Date toDate() {
        return toCalendar().getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YearMonth)) {
            return false;
        }
        final YearMonth other = (YearMonth) o;
        return year == other.year && month == other.month;
    }

    @Override
    public int hashCode() {
        // Because months run from 0 to 11, each year and month pair maps to its own number, and
        // consecutive months get consecutive codes.
        return year * 12 + month;
    }
}
