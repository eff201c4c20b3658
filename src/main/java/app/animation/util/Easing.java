/*
 * Static quadratic easing formulas that take elapsed time, start value, total change and duration.
 * Each returns the start plus the change scaled by an eased fraction of time over duration.
 */
package app.animation.util;

/**
 * イージング算出用のメソッド集
 */
public class Easing {

    public static double linear(double time, double start, double change, double duration) {
        return start + change * time / duration;
    }

    public static double easeInQuad(double time, double start, double change, double duration) {
        // At half the duration this gives a quarter of the change.
        time /= duration;
        return change*time*time + start;
    }

    public static double easeOutQuad(double time, double start, double change, double duration) {
        time /= duration;
        // At half the duration this gives -change × 0.5 × (-1.5), which is 0.75 × change.
        return -change * time*(time-2) + start;
    };

    public static double easeInOutQuad(double time, double start, double change, double duration) {
        // Time is measured in half-durations. Below 1 the curve accelerates; after that, time is
        // shifted back by 1 and the curve decelerates. At the end it reaches start + change: time
        // 2 becomes 1, and -change/2 × (-2) equals change.
        time /= duration/2;
        if (time < 1) return change/2*time*time + start;
        time--;
        return -change/2 * (time*(time-2) - 1) + start;
    };
}
