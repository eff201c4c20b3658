/*
 * Builds URL strings. Static helpers join a base with an index, a string or lists using a
 * Separator. An instance collects query parameters behind a fixed base URL, and toString joins the
 * base and the query.
 */
package app.util.common;

import android.text.TextUtils;

import java.util.List;

public class UrlBuilder {
    private String baseUrl = null;
    private String queryString = "";

    public UrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static String joinWithIndex(String baseUrl, int index, Separator separator) {
        String str = baseUrl;
        return (str + separator.getValue()) + Integer.toString(index);
    }

    public static String joinWithSeparator(String baseStr, String str, Separator separator) {
        return (baseStr + separator.getValue()) + str;
    }

    public static String joinIntegers(String baseUrl, List<Integer> integers, Separator baseSeparator, Separator valueSeparator) {
        String str = baseUrl + baseSeparator.getValue();
        for (Integer i : integers) {
            str = (str + Integer.toString(i)) + valueSeparator.getValue();
        }

        // Every integer is followed by valueSeparator and the last one is cut off. For example,
        // "a", [1,2], COLON, COMMA builds "a:1,2," and then returns "a:1,2". With an empty list,
        // the trailing baseSeparator is cut instead, giving "a".
        return str.substring(0, str.length() - valueSeparator.getValue().length());
    }

    public static String joinStrings(List<String> strs, Separator separator) {
        String r = "";
        for (String str : strs) {
            r = (r + str) + separator.getValue();
        }

        // Without this check an empty list would call substring with a negative end and throw.
        if (strs.isEmpty()) {
            return r;
        }
        return r.substring(0, r.length() - separator.getValue().length());
    }

    public void addIntParam(String key, int value) {
        // The query starts with "?" only when neither the base nor the query has one yet. For
        // example, base "h/p" gives "?k=1" and then "&j=2", while base "h/p?x=1" starts at "&k=1".
        if (baseUrl.indexOf("?") == -1 && queryString.indexOf("?") == -1) {
            queryString += "?";
        }
        else {
            queryString += "&";
        }

        queryString += (key + Separator.EQUAL.getValue()) + Integer.toString(value);
    }

    public void addParam(String key, String value) {
        if (baseUrl.indexOf("?") == -1 && queryString.indexOf("?") == -1) {
            queryString += "?";
        }
        else {
            queryString += "&";
        }

        queryString += (key + Separator.EQUAL.getValue()) + value;
    }

    public void clearQuery() {
        this.queryString = "";
    }

    @Override
	public String toString() {
    	String str;
    	
        // A null base makes the whole URL null, even when parameters were added.
        if (baseUrl == null) {
            return null;
        }
        if (TextUtils.isEmpty(queryString)) {
            str = queryString;
        }
        else {
            str = null;
            // avoid a doubled separator when the base url already ends with one
            if ((baseUrl.endsWith("?") || baseUrl.endsWith("&")) && (queryString.startsWith("?") || queryString.startsWith("&")))
            {
                str = queryString.substring(1);
            }

            if (str == null) {
                str = queryString;
            }
        }

        return baseUrl + str;
    }

    public enum Separator {
        EQUAL("="),
        PERIOD("."),
        COLON(":"),
        SEMI_COLON(";"),
        COMMA(","),
        UNDERSCORE("_"),
        AT("@");

        private final String value;

        private Separator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

}
