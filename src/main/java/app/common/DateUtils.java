/*
 * Offers date helpers on Calendars in the default time zone. Format and parse delegate to
 * DateFormatType, toDayStart truncates to midnight, isToday and isYesterday compare year and
 * day-of-year, and getWeekdayColor picks a color from the weekday and holiday status.
 */
package app.common;

import com.sysazo.local.alkoo.simple.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日付関連のユーティリティです.
 */
public class DateUtils {

    public static String formatDate(DateFormatType type, Date date) {
        return type.formatDate(date);
    }

    /**
     * @throws IllegalArgumentException the text does not match the type
     */
    public static Date parseDate(String text, DateFormatType type) {
        return type.parse(text);
    }

    public static Calendar dateToCalendar(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** 指定日の0時0分0秒 */
    public static Calendar toDayStart(Date date) {
        final Calendar calendar = dateToCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** 現在時刻の1日前 */
    public static Calendar getYesterday() {
        final Calendar calendar = Calendar.getInstance();
        // add rolls across month and year boundaries, so on the first of a month this gives the
        // last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar;
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        return isSameDay(date, getYesterday());
    }

    private static boolean isSameDay(Date date, Calendar day) {
        final Calendar target = dateToCalendar(date);
        // Comparing YEAR as well keeps the same day number in different years apart. isYesterday
        // still works on the first day of a year because getYesterday has already moved the year
        // back.
        return target.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 曜日の表示色.
     *
     * @return a color resource: red for Sundays and holidays, blue for Saturdays, else the main
     * text color
     */
    public static int getWeekdayColor(Date date) {
        final Calendar calendar = dateToCalendar(date);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Holidays are checked before Saturday, so a Saturday holiday is shown red rather than
        // blue.
        if (dayOfWeek == Calendar.SUNDAY || Holidays.isHoliday(calendar, false)) {
            return R.color.text_red;
        }
        if (dayOfWeek == Calendar.SATURDAY) {
            return R.color.text_blue;
        }
        return R.color.text_main;
    }
}
