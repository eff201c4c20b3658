/*
 * Converts between steps, distance, walking minutes and calories by chained unit arithmetic. Steps
 * times stride gives distance, distance times weight gives kcal, and distance divided by speed
 * gives minutes. Profile values are read again on every call, so nothing is cached between
 * conversions.
 */
package app.common;

import android.content.Context;

import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;

/**
 * 歩数・距離・時間・カロリーの換算.
 * <p>
 * The methods taking a Context use the stride (cm) and weight (kg) stored in
 * {@link PersonalPreferences}; the others use the default profile. Several names do not say what
 * the method returns, so each method's Javadoc states it.
 */
public class StepConverter {

    /** kcal burnt per kg of body weight per km walked */
    private static final float KCAL_PER_KG_KM = 0.5f;

    /** 徒歩の速さ(m/分) */
    private static final float WALK_METERS_PER_MINUTE = 80f;

    /** Stride of the default profile: 45% of 170 cm */
    private static final float DEFAULT_STRIDE_CM = 170f * 0.45f;

    /** Weight of the default profile */
    private static final float DEFAULT_WEIGHT_KG = 60f;

    /** Sensor deltas slower than this are not walking */
    private static final float MIN_STEPS_PER_SECOND = 0.5f;

    private static float getStride(Context context) {
        return new PersonalPreferences(context).getStride();
    }

    /**
     * @return the distance in km of the given steps
     */
    public static float stepsToKilometers(Context context, int steps) {
        // Stride is in cm, and 100000 cm make a km: with a 70 cm stride, 10000 steps give 10000 ×
        // 70 / 100000 = 7 km.
        return steps * getStride(context) / 100000f;
    }

    /**
     * @return the distance in METRES of the given steps
     */
    public static float stepsToMeters(Context context, int steps) {
        return steps * getStride(context) / 100f;
    }

    /**
     * @return the steps needed to walk the given distance in metres
     */
    public static int metersToSteps(Context context, int meters) {
        return kilometersToStepCount(context, meters / 1000f);
    }

    /**
     * @return the steps needed to walk the given distance in km
     */
    public static int kilometersToStepCount(Context context, float kilometers) {
        // The inverse of stepsToKilometers, rounded to the nearest step: 7 km at a 70 cm stride
        // gives 700000 / 70 = 10000 steps.
        return Math.round(kilometers * 100000f / getStride(context));
    }

    /**
     * @return the kcal burnt walking the given distance in km
     */
    public static float kilometersToCalories(Context context, float kilometers) {
        return new PersonalPreferences(context).getWeight() * kilometers * KCAL_PER_KG_KM;
    }

    /**
     * @return the kcal burnt walking the given distance in metres
     */
    public static int metersToCalories(Context context, int meters) {
        return Math.round(kilometersToCalories(context, meters / 1000f));
    }

    /**
     * @return the minutes needed to walk the given distance in metres, rounded up
     */
    public static int metersToMinutes(int meters) {
        // For example, 1000 m / 80 = 12.5, which rounds up to 13 minutes.
        return (int) Math.ceil(meters / WALK_METERS_PER_MINUTE);
    }

    /**
     * @return the minutes needed to walk the given distance in km, rounded up
     */
    public static int kmToMinutes(float kilometers) {
        return (int) Math.ceil(kilometers * 1000f / WALK_METERS_PER_MINUTE);
    }

    /**
     * @return the kcal burnt walking the given STEPS, for the default profile
     */
    public static int stepsToKcal(int steps) {
        // With 20000 steps: 20000 × 76.5 / 100000 = 15.3 km, then × 60 kg × 0.5 = 459 kcal.
        return Math.round(steps * DEFAULT_STRIDE_CM / 100000f * DEFAULT_WEIGHT_KG * KCAL_PER_KG_KM);
    }

    /**
     * @return true when the steps over the duration are too slow to count as walking
     */
    public static boolean isSpeedTooLow(int steps, long durationMillis) {
        // Cross-multiplied so no division occurs, and a zero duration returns false. For example,
        // 10 steps in 30000 ms gives 10000 < 15000, about 0.33 steps per second, so the result is
        // true. 20 steps gives 20000, which is not less, so the result is false.
        return steps * 1000f < durationMillis * MIN_STEPS_PER_SECOND;
    }
}
