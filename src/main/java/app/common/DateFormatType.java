/*
 * Enumerates the app's date and time patterns and formats or parses with a new Japanese-locale
 * SimpleDateFormat on each call. The static helpers chain parse and format to turn text into a
 * Calendar, or text in one pattern into another.
 */
package app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日付フォーマットの種類.
 * <p>
 * yyyyMMdd and yyyyMMdd_slash are zero-padded, so their strings sort in date order and callers
 * compare them with compareTo.
 */
public enum DateFormatType {
    yyyyMMdd("yyyyMMdd"),
    yyyyMMdd_slash("yyyy/MM/dd"),
    yyyyMd_jp("yyyy年M月d日"),
    yyyyMd_slash("yyyy/M/d"),
    yyyyMM("yyyyMM"),
    yyyy("yyyy"),
    dd("dd"),
    E("E"),
    Mdd_slash("M/dd"),
    MdE_slash("M/d(E)"),
    JP_MdE("M月d日(E)"),
    JP_MddE("M月dd日(E)"),
    /**
     * k counts hours from 1 to 24, so midnight formats as 24時 rather than 0時.
     */
    JP_k("k時"),
    HHmm("HH:mm"),
    HHmmssSSS("HH:mm:ss.SSS"),
    /** サーバとやり取りする日時の形式 */
    ISO8601("yyyy-MM-dd'T'HH:mm:ss");

    private final String pattern;

    DateFormatType(String pattern) {
        this.pattern = pattern;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each call gets its own instance.
     */
    private SimpleDateFormat newFormat() {
        return new SimpleDateFormat(pattern, Locale.JAPAN);
    }

    public String formatDate(Date date) {
        return newFormat().format(date);
    }

    public String formatCalendar(Calendar calendar) {
        return formatDate(calendar.getTime());
    }

    public String formatMillis(long millis) {
        return formatDate(new Date(millis));
    }

    /**
     * 文字列を日付に変換する.
     *
     * @throws IllegalArgumentException the text does not match this type
     */
    Date parse(String text) {
        try {
            // parse(String) reads from the start of the text and ignores anything after a match.
            return newFormat().parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Calendar parseCalendar(String text, DateFormatType type) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(type.parse(text));
        return calendar;
    }

    /**
     * 日付文字列の形式を変換する.
     */
    public static String convertDate(String text, DateFormatType from, DateFormatType to) {
        // For example, yyyyMMdd text passes through a Date and comes out as yyyy/MM/dd text, with
        // slashes between the zero-padded fields.
        return to.formatDate(from.parse(text));
    }
}
