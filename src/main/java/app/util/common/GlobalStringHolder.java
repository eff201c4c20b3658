/*
 * Exposes one static string through a getter; the string starts as null.
 */
package app.util.common;

public class GlobalStringHolder {
    private static String value = null;

    public static String getValue() {
        return value;
    }
}
