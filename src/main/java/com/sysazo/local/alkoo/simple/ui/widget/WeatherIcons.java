/*
 * Translates weather condition codes and wind direction codes into drawable resource ids through
 * two static lookup tables that are built once, when the class loads. Each weather code maps to a
 * two-element array with the small icon at index 0 and the large icon at index 1.
 * getSmallWeatherIcon and getLargeWeatherIcon share that one table and differ only in the index
 * they read. Every lookup catches any exception and returns sFallbackColor, which is how unknown
 * codes, null codes and entries stored as null are handled. toKanjiDirection does not use the
 * tables; it rewrites the compass letters of a direction code as kanji.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import com.sysazo.local.alkoo.simple.R;

import java.util.HashMap;

public class WeatherIcons {

    /**
     * Returned by all three icon getters when a lookup fails. It is a color resource id, so every
     * unknown code gives callers the same id. Nothing in this class reassigns it.
     */
    private static int sFallbackColor = R.color.transparent;

    /**
     * Keys are condition codes as strings, and each value is {small icon, large icon}. Not every
     * number in a range has an entry: "11", "22", "33", "44" and "55" are absent. Some codes share
     * drawables: "34" and "35" both give the rain-occasionally-snow pair, and "40", "43" and "48"
     * all give the rain-or-snow pair. Code "255" is stored with a null value, so it behaves like
     * an absent key: the getters index into null and fall back.
     */
    private static final HashMap<String, int[]> WEATHER_ICONS = new HashMap<String, int[]>() {{
        //晴れ
        put("10", new int[]{R.drawable.c_weather_s_icon_fine_s, R.drawable.c_weather_l_icon_fine_l});
        put("12", new int[]{R.drawable.c_weather_s_icon_fine_occationally_cloudy_s, R.drawable.c_weather_l_icon_fine_occationally_cloudy_l});
        put("13", new int[]{R.drawable.c_weather_s_icon_fine_occationally_rain_s, R.drawable.c_weather_l_icon_fine_occationally_rain_l});
        put("14", new int[]{R.drawable.c_weather_s_icon_fine_occationally_rain_or_snow_s, R.drawable.c_weather_l_icon_fine_occationally_rain_or_snow_l});
        put("15", new int[]{R.drawable.c_weather_s_icon_fine_occationally_snow_s, R.drawable.c_weather_l_icon_fine_occationally_snow_l});
        put("16", new int[]{R.drawable.c_weather_s_icon_fine_after_cloudy_s, R.drawable.c_weather_l_icon_fine_after_cloudy_l});
        put("17", new int[]{R.drawable.c_weather_s_icon_fine_after_rain_s, R.drawable.c_weather_l_icon_fine_after_rain_l});
        put("18", new int[]{R.drawable.c_weather_s_icon_fine_after_rain_or_snow_s, R.drawable.c_weather_l_icon_fine_after_rain_or_snow_l});
        put("19", new int[]{R.drawable.c_weather_s_icon_fine_after_snow_s, R.drawable.c_weather_l_icon_fine_after_snow_l});
        //曇り
        put("20", new int[]{R.drawable.c_weather_s_icon_cloudy_s, R.drawable.c_weather_l_icon_cloudy_l});
        put("21", new int[]{R.drawable.c_weather_s_icon_cloudy_occationally_fine_s, R.drawable.c_weather_l_icon_cloudy_occationally_fine_l});
        put("23", new int[]{R.drawable.c_weather_s_icon_cloudy_occationally_rain_s, R.drawable.c_weather_l_icon_cloudy_occationally_rain_l});
        put("24", new int[]{R.drawable.c_weather_s_icon_cloudy_occationally_rain_or_snow_s, R.drawable.c_weather_l_icon_cloudy_occationally_rain_or_snow_l});
        put("25", new int[]{R.drawable.c_weather_s_icon_cloudy_occationally_snow_s, R.drawable.c_weather_l_icon_cloudy_occationally_snow_l});
        put("26", new int[]{R.drawable.c_weather_s_icon_cloudy_after_fine_s, R.drawable.c_weather_l_icon_cloudy_after_fine_l});
        put("27", new int[]{R.drawable.c_weather_s_icon_cloudy_after_rain_s, R.drawable.c_weather_l_icon_cloudy_after_rain_l});
        put("28", new int[]{R.drawable.c_weather_s_icon_cloudy_after_rain_or_snow_s, R.drawable.c_weather_l_icon_cloudy_after_rain_or_snow_l});
        put("29", new int[]{R.drawable.c_weather_s_icon_cloudy_after_snow_s, R.drawable.c_weather_l_icon_cloudy_after_snow_l});
        //雨
        put("30", new int[]{R.drawable.c_weather_s_icon_rain_s, R.drawable.c_weather_l_icon_rain_l});
        put("31", new int[]{R.drawable.c_weather_s_icon_rain_occationally_fine_s, R.drawable.c_weather_l_icon_rain_occationally_fine_l});
        put("32", new int[]{R.drawable.c_weather_s_icon_rain_occationally_cloudy_s, R.drawable.c_weather_l_icon_rain_occationally_cloudy_l});
        put("34", new int[]{R.drawable.c_weather_s_icon_rain_occationally_snow_s, R.drawable.c_weather_l_icon_rain_occationally_snow_l});
        put("35", new int[]{R.drawable.c_weather_s_icon_rain_occationally_snow_s, R.drawable.c_weather_l_icon_rain_occationally_snow_l});
        put("36", new int[]{R.drawable.c_weather_s_icon_rain_after_fine_s, R.drawable.c_weather_l_icon_rain_after_fine_l});
        put("37", new int[]{R.drawable.c_weather_s_icon_rain_after_cloudy_s, R.drawable.c_weather_l_icon_rain_after_cloudy_l});
        put("38", new int[]{R.drawable.c_weather_s_icon_rain_after_snow_s, R.drawable.c_weather_l_icon_rain_after_snow_l});
        put("39", new int[]{R.drawable.c_weather_s_icon_rain_after_snow_s, R.drawable.c_weather_l_icon_rain_after_snow_l});
        //雨/雪
        put("40", new int[]{R.drawable.c_weather_s_icon_rain_or_snow_s, R.drawable.c_weather_l_icon_rain_or_snow_l});
        put("41", new int[]{R.drawable.c_weather_s_icon_rain_or_snow_occationally_fine_s, R.drawable.c_weather_l_icon_rain_or_snow_occationally_fine_l});
        put("42", new int[]{R.drawable.c_weather_s_icon_rain_or_snow_occationally_cloudy_s, R.drawable.c_weather_l_icon_rain_or_snow_occationally_cloudy_l});
        put("43", new int[]{R.drawable.c_weather_s_icon_rain_or_snow_s, R.drawable.c_weather_l_icon_rain_or_snow_l});
        put("45", new int[]{R.drawable.c_weather_s_icon_snow_or_rain_s, R.drawable.c_weather_l_icon_snow_or_rain_l});
        put("46", new int[]{R.drawable.c_weather_s_icon_rain_or_snow_after_fine_s, R.drawable.c_weather_l_icon_rain_or_snow_after_fine_l});
        put("47", new int[]{R.drawable.c_weather_s_icon_rain_or_snow_after_cloudy_s, R.drawable.c_weather_l_icon_rain_or_snow_after_cloudy_l});
        put("48", new int[]{R.drawable.c_weather_s_icon_rain_or_snow_s, R.drawable.c_weather_l_icon_rain_or_snow_l});
        put("49", new int[]{R.drawable.c_weather_s_icon_snow_or_rain_s, R.drawable.c_weather_l_icon_snow_or_rain_l});
        //雪
        put("50", new int[]{R.drawable.c_weather_s_icon_snow_s, R.drawable.c_weather_l_icon_snow_l});
        put("51", new int[]{R.drawable.c_weather_s_icon_snow_occationally_fine_s, R.drawable.c_weather_l_icon_snow_occationally_fine_l});
        put("52", new int[]{R.drawable.c_weather_s_icon_snow_occationally_cloudy_s, R.drawable.c_weather_l_icon_snow_occationally_cloudy_l});
        put("53", new int[]{R.drawable.c_weather_s_icon_snow_occationally_rain_s, R.drawable.c_weather_l_icon_snow_occationally_rain_l});
        put("54", new int[]{R.drawable.c_weather_s_icon_snow_occationally_rain_s, R.drawable.c_weather_l_icon_snow_occationally_rain_l});
        put("56", new int[]{R.drawable.c_weather_s_icon_snow_after_fine_s, R.drawable.c_weather_l_icon_snow_after_fine_l});
        put("57", new int[]{R.drawable.c_weather_s_icon_snow_after_cloudy_s, R.drawable.c_weather_l_icon_snow_after_cloudy_l});
        put("58", new int[]{R.drawable.c_weather_s_icon_snow_after_rain_s, R.drawable.c_weather_l_icon_snow_after_rain_l});
        put("59", new int[]{R.drawable.c_weather_s_icon_snow_after_rain_s, R.drawable.c_weather_l_icon_snow_after_rain_l});
        //ナシ
        put("255", null);
    }};

    /**
     * Sixteen-point compass abbreviations mapped to single drawable ids. Matching is exact and
     * case-sensitive, so "n", "Ne" or a code with surrounding spaces is not found and the getter
     * falls back.
     */
    private static final HashMap<String, Integer> DIRECTION_ICONS = new HashMap<String, Integer>() {{
        put("N", R.drawable.c_direction_n);
        put("NNE", R.drawable.c_direction_n_n_e);
        put("NE", R.drawable.c_direction_n_e);
        put("ENE", R.drawable.c_direction_e_n_e);
        put("E", R.drawable.c_direction_e);
        put("ESE", R.drawable.c_direction_e_s_e);
        put("SE", R.drawable.c_direction_e_s);
        put("SSE", R.drawable.c_direction_s_s_e);
        put("S", R.drawable.c_direction_s);
        put("SSW", R.drawable.c_direction_s_s_w);
        put("SW", R.drawable.c_direction_s_w);
        put("WSW", R.drawable.c_direction_w_s_w);
        put("W", R.drawable.c_direction_w);
        put("WNW", R.drawable.c_direction_w_n_w);
        put("NW", R.drawable.c_direction_n_w);
        put("NNW", R.drawable.c_direction_n_n_w);
    }};

    /**
     * Reads index 1 of the pair. A missing key or the "255" entry makes get return null, and the
     * array access then throws NullPointerException, which the catch turns into sFallbackColor. A
     * null condition takes the same path. Example: "16" gives the large fine-after-cloudy icon,
     * and "11" gives sFallbackColor.
     */
    public static int getLargeWeatherIcon(String condition) {
        try {
            return WEATHER_ICONS.get(condition)[1];
        } catch (Exception ignored) {
            return sFallbackColor;
        }
    }

    /**
     * Same lookup as the large variant but reads index 0, the small icon. For example, "30" gives
     * the small rain icon and "255" falls back.
     */
    public static int getSmallWeatherIcon(String condition) {
        try {
            return WEATHER_ICONS.get(condition)[0];
        } catch (Exception ignored) {
            return sFallbackColor;
        }
    }

    /**
     * The map value is an Integer, so the return auto-unboxes it. For an unknown or null code, get
     * returns null, unboxing throws NullPointerException, and the catch returns sFallbackColor.
     * Example: "WSW" gives c_direction_w_s_w, while "SW " with a trailing space falls back.
     */
    public static int getDirectionIcon(String code) {
        try {
            return DIRECTION_ICONS.get(code);
        } catch (Exception ignored) {
            return sFallbackColor;
        }
    }

    /**
     * Replaces every upper-case N, S, E and W one character at a time and keeps all other
     * characters, so "NNE" becomes three kanji in the same order. The order of the four calls
     * cannot interfere, because the inserted kanji never match a later letter. A null text throws
     * on the first replace and yields an empty string.
     */
    public static String toKanjiDirection(String text) {
        try {
            return text.replace('N', '北')
                    .replace('S', '南')
                    .replace('E', '東')
                    .replace('W', '西');
        } catch (Exception ignored) {
            return "";
        }
    }
}
