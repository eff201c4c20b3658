package app.common;

public class IntParser {

    public static int parseToInt(String string) {
        // The parsed value is cast to int, which truncates any fractional part.
        return (int) b.c.a.e.a_2.c().d(string);
    }
}
