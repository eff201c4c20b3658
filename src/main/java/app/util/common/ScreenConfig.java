/*
 * Holds static screen defaults of 320 by 240 at scale 1, plus a raw reading and a filtered
 * reading, both starting at -1.
 */
package app.util.common;

public class ScreenConfig {
    private static float scale = 1;
    private static int readingValue = -1;
    private static double filterValue = -1;
    private static int height = 240;
    private static int width = 320;

    public static float getScale() {
        return scale;
    }

    public static int getLastReading() {
        return readingValue;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static double getFilteredReading(boolean limitEnabled) {
        double limit = 40;
        if (limitEnabled) {
            // When the limit is on and the raw reading differs from the filtered value by more
            // than 40, the raw reading is returned. For example, raw 100 against filtered 50
            // returns 100.
            if (Math.abs((double) readingValue - filterValue) > limit) {
                return readingValue;
            }
        }

        return filterValue;
    }
}
