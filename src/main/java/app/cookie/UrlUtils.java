/*
 * Static string helpers that work on URL and header-like text with indexOf and substring rather
 * than a URL parser. join concatenates its arguments, and extractParamValue uses it to build the
 * delimited name patterns it searches for. stripScheme feeds getDirectory, which cuts the
 * remaining path back to its last slash. getFieldAt and extractHost stand alone.
 */
package app.cookie;

public class UrlUtils {
    /**
     * Returns null for a null array; a null element is appended as the text "null" by
     * StringBuilder.
     */
    protected static String join(String... strings) {
        if (strings == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            sb.append(s);
        }
        return sb.toString();
    }

    protected static String extractHost(String url) {
        int offset = url.indexOf("://");
        if (offset == -1) {
            return "";
        }
        int offset2 = url.indexOf('/', offset + 3);
        if (offset2 == -1) {
            return url.substring(offset + 3);
        }
        return url.substring(offset + 3, offset2);
    }

    protected static String extractParamValue(String text, String paramName, char assign, char terminate, boolean caseInsensitive) {
        if (text == null || text.length() <= 0 || paramName == null || paramName.length() <= 0) {
            return null;
        }
        // Appending assign guarantees the last value also ends at an assign, so valueEnd is
        // normally found.
        String str2 = join(text, Character.toString(assign));
        // Search in the (optionally lower-cased) copy, but return the value in its original case
        String searchText = str2;
        if (caseInsensitive) {
            searchText = str2.toLowerCase();
            paramName = paramName.toLowerCase();
        }
        // Finds the first occurrence anywhere, possibly inside another name; the delimited search
        // below, starting one character earlier, finds a proper match. With text "ab=1;b=2", name
        // "b", assign ';' and terminate '=', this gives 1, then ";b=" is found at 4.
        int nameOffset = searchText.indexOf(paramName);
        if (nameOffset < 0) {
            return null;
        }
        String paramName2;
        int offset;
        if (nameOffset == 0) {
            paramName2 = join(paramName, Character.toString(terminate));
            offset = nameOffset;
        } else {
            paramName2 = join(Character.toString(assign), paramName, Character.toString(terminate));
            offset = nameOffset - 1;
        }
        int nameOffset2 = searchText.indexOf(paramName2, offset);
        if (nameOffset2 < 0 && nameOffset != 0) {
            // Falls back to a space-led name for text like "a=1; b=2": ";b=" is missing, " b=" is
            // found at 4, the value runs from 7 to the ';' at 8, giving "2".
            paramName2 = join(" ", paramName, Character.toString(terminate));
            int offset2 = nameOffset - 1;
            nameOffset2 = searchText.indexOf(paramName2, offset2);
        }
        if (nameOffset2 < 0) {
            return null;
        }
        int valueStart = nameOffset2 + paramName2.length();
        int valueEnd = searchText.indexOf(assign, valueStart);
        if (valueEnd < valueStart) {
            return str2.substring(valueStart);
        }
        return str2.substring(valueStart, valueEnd);
    }

    /**
     * index is 1-based: for "a,b,c" with ',' index 2 gives "b" and 3 gives "c"; 4 gives null
     * because a separator is missing before the last field, and index 0 or less gives "".
     */
    protected static String getFieldAt(String text, int index, char separator, boolean trim) {
        if (text == null) {
            return null;
        }
        if (index <= 0) {
            return "";
        }
        int fieldStart = 0;
        int separatorPos = -1;
        for (int ii = 0; ii < index; ++ii) {
            fieldStart = separatorPos + 1;
            separatorPos = text.indexOf(separator, fieldStart);
            if (separatorPos == -1) {
                // Only the requested field may run to the end of the text; a missing separator
                // earlier means too few fields.
                if (ii == index - 1) {
                    separatorPos = text.length();
                }
                else {
                    return null;
                }
            }
        }
        String field = text.substring(fieldStart, separatorPos);
        if (trim) {
            field = field.trim();
        }
        return field;
    }

    protected static String stripScheme(String url) {
        int offset = url.indexOf("://");
        if (offset == -1) {
            return url;
        }
        boolean isHttp = url.startsWith("http://") || url.startsWith("https://");
        int slashOffset = isHttp ? url.indexOf('/', offset + 3) : -1;
        if (slashOffset == -1) {
            return url.substring(offset + 3);
        }
        return url.substring(slashOffset);
    }

    protected static String getDirectory(String url) {
        String path = stripScheme(url);
        // Starts as "/" for an absolute path, else the whole string; each later slash found after
        // index 0 moves the cut. "/a/b/c.html" gives "/a/b", "/x" gives "/", and "h/a/b" gives
        // "h/a".
        int strippedLength = path.startsWith("/") ? 1 : path.length();
        int offset = 0;
        while (true) {
            int slash = path.indexOf('/', offset + 1);
            if (slash == -1) {
                return path.substring(0, strippedLength);
            }
            offset = slash;
            strippedLength = slash;
        }
    }
}
