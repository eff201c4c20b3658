/*
 * Turns step, distance and calorie numbers into display text, switching from metres to kilometres
 * at exactly 1000 and rounding kilometres with roundOneDecimal.
 */
package app.common;

import com.sysazo.local.alkoo.simple.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 歩数・距離・カロリーの表示用フォーマット.
 * <p>
 * Distances under 1000 m are shown in whole metres, from 1000 m on in km with one decimal.
 */
public class DistanceFormatter {

    private static final int METERS_PER_KILOMETER = 1000;

    /** 1234567 → "1,234,567" */
    public static String formatWithCommas(int value) {
        return String.format(Locale.JAPAN, "%,d", value);
    }

    /** 距離(m)を単位付きで表示する: 850 → "850m", 1250 → "1.3km" */
    public static String formatMeters(float meters) {
        if (meters < METERS_PER_KILOMETER) {
            // The cast truncates, so 999.9 formats as "999m".
            return (int) meters + "m";
        }
        // At exactly 1000 the quotient is 1.0, and float concatenation prints "1.0km", keeping the
        // decimal.
        return roundOneDecimal(meters / METERS_PER_KILOMETER) + "km";
    }

    /** 距離(m)の数値部分: 850 → "850", 1250 → "1.3"; the unit comes from {@link #getDistanceUnitRes(int)} */
    public static String formatKilometers(int meters) {
        if (meters < METERS_PER_KILOMETER) {
            return String.valueOf(meters);
        }
        return String.valueOf(roundOneDecimal((float) meters / METERS_PER_KILOMETER));
    }

    /** 距離(m)の単位の文字列リソース */
    public static int getDistanceUnitRes(int meters) {
        return meters < METERS_PER_KILOMETER ? R.string.cmn_m_unit : R.string.cmn_km_unit;
    }

    public static String formatKcal(int kcal) {
        return formatWithCommas(kcal) + "kcal";
    }

    /** Shows a float without trailing zeros: 5.0 → "5", 42.195 → "42.195" */
    public static String formatFloat(float value) {
        // Float.toString gives the shortest decimal text, so 42.195f stays 42.195. toPlainString
        // turns 100f into "100" instead of the 1E+2 that stripTrailingZeros alone yields.
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    /** 小数点以下1桁に四捨五入する */
    public static float roundOneDecimal(float value) {
        return Math.round(value * 10f) / 10f;
    }

    /** Rounds to the nearest multiple of 10^digits: (1234, 3) → 1000, (1500, 3) → 2000 */
    public static int roundToDigits(int value, int digits) {
        final int unit = (int) Math.pow(10, digits);
        // With digits 0 the unit is 1 and the value comes back unchanged; Math.round rounds halves
        // up, so 1500 becomes 2000.
        return Math.round((float) value / unit) * unit;
    }
}
