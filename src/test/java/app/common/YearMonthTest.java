/*
 * Checks that YearMonth reduces any date to its month. The first and the last moment of a month
 * give equal values, a new year gives a different one, and converting back gives the first day at
 * midnight.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A YearMonth names a month: any day of it gives the same value, and it starts at midnight of the
 * first, so adding a month gives the end of a month range.
 */
public class YearMonthTest {

    @Test
    public void anyDayOfTheMonthGivesTheSameMonthStartingOnTheFirst() {
        YearMonth first = new YearMonth(new GregorianCalendar(2023, Calendar.DECEMBER, 1).getTime());
        // The last day at 23:59 still falls in the same month, so both values compare equal.
        YearMonth last = new YearMonth(new GregorianCalendar(2023, Calendar.DECEMBER, 31, 23, 59).getTime());

        assertEquals(first, last);
        assertNotEquals(first, new YearMonth(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime()));
        assertEquals(new GregorianCalendar(2023, Calendar.DECEMBER, 1).getTime(), last.toDate());
        // Adding one month to the start of a month gives the next month's start, which is the
        // exclusive end of a month range.
        Calendar end = last.toCalendar();
        end.add(Calendar.MONTH, 1);
        assertEquals(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTimeInMillis(), end.getTimeInMillis());
    }
}
