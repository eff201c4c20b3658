/*
 * Parses cookie strings into CookieRecords for CookieStore and builds cookie request values from
 * stored rows for a URL. setCookie splits the string on ';' and '=' with the UrlUtils field
 * helpers. When the string omits domain or path, it takes them from the URL, and it rejects a
 * domain that the URL host does not fall under. Reads skip expired records and secure ones whose
 * path is not https. The date parsers fill a GMT Calendar field by field from a "Wkd, DD-Mon-YYYY
 * HH:MM:SS" or space-separated date.
 */
package app.cookie;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HttpCookieManager {
    /**
     * Index i maps to Calendar day-of-week i + 1, so Sun becomes 1.
     */
    private static String[] WEEKDAY_NAMES = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Each index equals the Calendar month number, starting at 0 for Jan.
     */
    private static String[] MONTH_NAMES = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private final Context context;

    public HttpCookieManager(Context context) {
        this.context = context;
        // Purges expired rows once per manager instance. Cookies that expire afterwards are still
        // skipped on every read.
        CookieStore.deleteExpired(context);
    }

    /**
     * The field before the first comma is tried as a weekday, and the field after it holds the
     * date and time. If the second field is missing or parseDateTime rejects it, the result is
     * Long.MAX_VALUE, meaning no expiry. The calendar starts at the current time, so any field not
     * set, such as milliseconds, keeps its current value.
     */
    protected static long parseDate(String str) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        String string1 = UrlUtils.getFieldAt(str, 1, ',', true);
        if (string1 != null) {
            parseWeekday(calendar, string1);
        }
        String string2 = UrlUtils.getFieldAt(str, 2, ',', false);
        if (string2 == null) {
            return Long.MAX_VALUE;
        }
        int i = 0;
        // Skips the spaces that follow the comma before the date begins.
        for (; string2.charAt(i) == ' '; ++i) {
        }
        string2 = string2.substring(i);
        return parseDateTime(calendar, string2) ? calendar.getTime().getTime() : Long.MAX_VALUE;
    }

    protected static String parseDomain(String str) {
        return UrlUtils.extractParamValue(str, "domain", ';', '=', true);
    }

    private static boolean domainMatchesHost(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        String h = host.trim().toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty() || h.isEmpty()) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Any exception while parsing, such as a non-numeric day, leaves the default Long.MAX_VALUE.
     */
    protected static long parseExpires(String str) {
        long l = Long.MAX_VALUE;
        try {
            if ((str = UrlUtils.extractParamValue(str, "expires", ';', '=', true)) != null) {
                l = parseDate(str);
            }
        } catch (Exception e) {
            // ignore
        }
        return l;
    }

    /**
     * The name is the text before '=' in the first ';' field; for example, "id=42; path=/" gives
     * "id".
     */
    protected static String parseName(String str) {
        try {
            if ((str = UrlUtils.getFieldAt(str, 1, ';', false)) != null) {
                return UrlUtils.getFieldAt(str, 1, '=', true);
            }
            str = null;
            return str;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    protected static String parsePath(String str) {
        return UrlUtils.extractParamValue(str, "path", ';', '=', true);
    }

    /**
     * Scans the ';' fields from the first one, including the name=value pair. It returns 1 as soon
     * as a field equals "secure" ignoring case, and 0 when the fields run out.
     */
    protected static byte parseSecure(String str) {
        boolean bl = false;
        int i = 1;
        do {
            String tmp;
            if ((tmp = UrlUtils.getFieldAt(str, i, ';', true)) == null) {
                return bl ? (byte) 1 : 0;
            }
            if (tmp.equalsIgnoreCase("secure")) {
                bl = true;
            }
            if (bl) return bl ? (byte) 1 : 0;
            ++i;
        } while (true);
    }

    /**
     * The value is the second '=' field of the first ';' field; for example, "id=42; path=/" gives
     * "42".
     */
    protected static String parseValue(String str) {
        try {
            if ((str = UrlUtils.getFieldAt(str, 1, ';', false)) != null) {
                str = UrlUtils.getFieldAt(str, 2, '=', true);
                return str;
            }
            str = null;
            return str;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Expects "DD-Mon-YYYY" and sets day of month, month and year (Calendar fields 5, 2, 1). An
     * unknown month name leaves the current month in place. A non-numeric day or year throws
     * NumberFormatException, which parseExpires catches.
     */
    protected static boolean parseDashedDate(Calendar calendar, String str) {
        String string = UrlUtils.getFieldAt(str, 1, '-', true);
        if (string == null) {
            return false;
        }
        calendar.set(5, Integer.parseInt(string));
        if ((string = UrlUtils.getFieldAt(str, 2, '-', true)) == null) {
            return false;
        }
        for (int i = 0; i < 12; ++i) {
            if (!string.equals(MONTH_NAMES[i])) continue;
            calendar.set(2, i);
            break;
        }
        if ((string = UrlUtils.getFieldAt(str, 3, '-', true)) == null) {
            return false;
        }
        calendar.set(1, Integer.parseInt(string));
        return true;
    }

    /**
     * If the first space field contains no '-', the first three space fields are joined with
     * dashes into "DD-Mon-YYYY". The time is then read from field 4 instead of field 2.
     */
    protected static boolean parseDateTime(Calendar calendar, String str) {
        String string = UrlUtils.getFieldAt(str, 1, ' ', false);
        if (string == null) {
            return false;
        }
        int timeField = 2;
        if (string.indexOf('-') < 0) {
            // space separated form: day month year time
            String month = UrlUtils.getFieldAt(str, 2, ' ', false);
            String year = UrlUtils.getFieldAt(str, 3, ' ', false);
            if (month == null || year == null) {
                return false;
            }
            string = string + "-" + month + "-" + year;
            timeField = 4;
        }
        if (!parseDashedDate(calendar, string)) {
            return false;
        }
        if ((string = UrlUtils.getFieldAt(str, timeField, ' ', false)) == null) {
            return false;
        }
        return parseTimeOfDay(calendar, string);
    }

    /**
     * Sets hour of day, minute and second (Calendar fields 11, 12, 13) from "HH:MM:SS". All three
     * parts are required, and a missing one returns false.
     */
    protected static boolean parseTimeOfDay(Calendar calendar, String str) {
        String string = UrlUtils.getFieldAt(str, 1, ':', true);
        if (string == null) {
            return false;
        }
        calendar.set(11, Integer.parseInt(string));
        if ((string = UrlUtils.getFieldAt(str, 2, ':', true)) == null) {
            return false;
        }
        calendar.set(12, Integer.parseInt(string));
        if ((string = UrlUtils.getFieldAt(str, 3, ':', true)) == null) {
            return false;
        }
        calendar.set(13, Integer.parseInt(string));
        return true;
    }

    /**
     * Uses a prefix match, so "Sunday" sets Sunday. With no match, the calendar is unchanged and
     * the false result is ignored by parseDate.
     */
    protected static boolean parseWeekday(Calendar calendar, String str) {
        for (int i = 0; i < 7; ++i) {
            if (!str.startsWith(WEEKDAY_NAMES[i])) continue;
            calendar.set(7, i + 1);
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the first matching record whose name is exactly equal. It returns null
     * for an empty URL, an empty store or no match. Any exception, including iterating a null
     * query result, also yields null.
     */
    public String getCookie(String urlString, String name) {
        if (TextUtils.isEmpty(urlString))
            return null;
        if (getCookieCount() == 0)
            return null;
        try {
            String host = UrlUtils.extractHost(urlString);
            String directory = UrlUtils.getDirectory(urlString);
            for (CookieRecord cookie : CookieStore.queryByDomainPathAndName(context, host, directory, name)) {
                if (cookie.isExpired())
                    continue;
                if (cookie.isSecureWithoutHttps())
                    continue;
                if (cookie.getName() == null)
                    continue;
                if (!cookie.getName().equals(name))
                    continue;
                return cookie.getValue();
            }
            return null;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    public int getCookieCount() {
        return CookieStore.countCookies(context);
    }

    /**
     * Joins "name=value" pairs with "; " in provider order, for example "a=1; b=2". Returns null
     * when the store is empty, nothing matches, or every match is expired or secure without https.
     */
    public String getCookieHeader(String urlString) {
        int count = getCookieCount();
        if (count == 0)
            return null;
        try {
            char nameValueSeparator = '=';
            char[] cookieSeparator = new char[]{';', ' '};
            String host = UrlUtils.extractHost(urlString);
            String directory = UrlUtils.getDirectory(urlString);
            List<CookieRecord> cookies = CookieStore.queryByDomainAndPath(context, host, directory);
            if (cookies == null)
                return null;
            StringBuilder builder = new StringBuilder();
            boolean appendSeparator = false;
            for (CookieRecord cookie : cookies) {
                if (cookie.isExpired())
                    continue;
                if (cookie.isSecureWithoutHttps())
                    continue;
                if (appendSeparator) {
                    builder.append(cookieSeparator);
                }
                builder.append(cookie.getName());
                builder.append(nameValueSeparator);
                builder.append(cookie.getValue());
                appendSeparator = true;
            }
            if (builder.length() > 0) {
                return new String(builder);
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Synchronized so that concurrent calls on one instance do not interleave the
     * update-then-insert. Name and value are required, and a missing domain or path falls back to
     * the URL's host or directory.
     */
    public synchronized boolean setCookie(String urlString, String cookieString) {
        CookieRecord cookie = new CookieRecord();
        cookie.setName(parseName(cookieString));
        if (cookie.getName() == null)
            return false;
        cookie.setValue(parseValue(cookieString));
        if (cookie.getValue() == null)
            return false;
        cookie.setExpires(parseExpires(cookieString));
        cookie.setSecure(parseSecure(cookieString));
        cookie.setDomain(parseDomain(cookieString));
        if (cookie.getDomain() == null)
            cookie.setDomain(UrlUtils.extractHost(urlString));
        else if (!domainMatchesHost(UrlUtils.extractHost(urlString), cookie.getDomain()))
            return false;
        if (cookie.getDomain() == null)
            return false;
        cookie.setPath(parsePath(cookieString));
        if (cookie.getPath() == null)
            cookie.setPath(UrlUtils.getDirectory(urlString));
        if (cookie.getPath() == null)
            return false;
        return CookieStore.saveCookie(context, cookie);
    }
}
