/*
 * Checks the date pattern enum and DateUtils together: formatting a Calendar or a Date, parsing
 * text back, converting text between patterns, moving a time to the start of its day, and picking
 * a weekday text colour. Every date is built with GregorianCalendar in the default time zone, so
 * the expected strings and millisecond values follow from that same zone.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysazo.local.alkoo.simple.R;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The date strings the records are keyed and sent by: yyyyMMdd keys are zero-padded so that
 * comparing them as strings orders days, and each pattern reads back what it writes.
 */
public class DateFormatTypeTest {

    @Test
    public void yyyyMMddKeysAreZeroPaddedAndSortAcrossMonthBoundaries() {
        Calendar lastOfJanuary = new GregorianCalendar(2024, Calendar.JANUARY, 31);
        // Cloning gives the next day its own Calendar, so add moves only the copy; one day added
        // to a month's last day rolls over into the next month.
        Calendar nextDay = (Calendar) lastOfJanuary.clone();
        nextDay.add(Calendar.DATE, 1);

        assertEquals("20240131", DateFormatType.yyyyMMdd.formatCalendar(lastOfJanuary));
        assertEquals("20240201", DateFormatType.yyyyMMdd.formatCalendar(nextDay));
        // Plain string comparison must agree with day order. Zero padding keeps the month and the
        // day two digits wide, so the month digits decide the order before the day digits do.
        assertTrue("20240131".compareTo("20240201") < 0);
        // The same order must hold through the Date overload, across a month end where the month
        // number goes from one digit to two. Without padding, the one-digit month would sort after
        // the two-digit one.
        assertTrue(DateFormatType.yyyyMMdd.formatDate(new GregorianCalendar(2024, Calendar.SEPTEMBER, 30).getTime())
                .compareTo(DateFormatType.yyyyMMdd.formatDate(new GregorianCalendar(2024, Calendar.OCTOBER, 1).getTime())) < 0);
    }

    @Test
    public void parsesWhatItFormats() {
        Date leapDay = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 23, 30, 15).getTime();

        // The ISO8601 pattern keeps seconds, so a time with seconds parses back to an equal Date.
        // This GregorianCalendar constructor leaves milliseconds at zero, and the pattern carries
        // none.
        assertEquals(leapDay, DateUtils.parseDate(DateFormatType.ISO8601.formatDate(leapDay), DateFormatType.ISO8601));
        assertEquals("2024-02-29T23:30:15", DateFormatType.ISO8601.formatDate(leapDay));
        // Parsing a day-only pattern gives midnight of that day. The check compares millisecond
        // values, not the Calendar objects.
        Calendar parsed = DateFormatType.parseCalendar("20240301", DateFormatType.yyyyMMdd);
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 1).getTimeInMillis(), parsed.getTimeInMillis());
        // convertDate turns text in the first pattern into text in the second. Here the time of
        // day is dropped, and the Japanese pattern below writes the month and day without leading
        // zeros.
        assertEquals("2024/02/29", DateFormatType.convertDate("2024-02-29T23:30:15", DateFormatType.ISO8601, DateFormatType.yyyyMMdd_slash));
        assertEquals("2024年3月1日", DateFormatType.convertDate("20240301", DateFormatType.yyyyMMdd, DateFormatType.yyyyMd_jp));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsTextOfAnotherPattern() {
        // Text with slashes does not match yyyyMMdd, and parseDate reports this by throwing
        // IllegalArgumentException rather than returning a value.
        DateUtils.parseDate("2024/03/01", DateFormatType.yyyyMMdd);
    }

    @Test
    public void dayStartIsMidnightOfTheSameDay() {
        // An evening time with nonzero minutes and seconds, all of which toDayStart must clear.
        Calendar start = DateUtils.toDayStart(new GregorianCalendar(2024, Calendar.MARCH, 31, 18, 5, 7).getTime());

        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 31).getTimeInMillis(), start.getTimeInMillis());
    }

    @Test
    public void december23IsTheEmperorsBirthdayOnlyUntil2018() {
        // Both days are weekdays, so the red can come only from the holiday rule. The same
        // calendar day is red in one year and ordinary three years later, which shows the rule
        // depends on the year.
        assertEquals(R.color.text_red, DateUtils.getWeekdayColor(new GregorianCalendar(2016, Calendar.DECEMBER, 23).getTime()));
        assertEquals(R.color.text_main, DateUtils.getWeekdayColor(new GregorianCalendar(2019, Calendar.DECEMBER, 23).getTime()));
    }
}
