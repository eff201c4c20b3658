/*
 * Carries a duration and an interpolation kind, which the factory methods copy onto new
 * animations. A fresh Easing is created for each animation.
 */
package app.animation;

import app.animation.interpolator.Easing;
import app.animation.interpolator.EaseIn;
import app.animation.interpolator.EaseInOut;
import app.animation.interpolator.EaseOut;
import app.animation.interpolator.EaseOutIn;

public class AnimationSpec {

    private long duration = 0;
    private InterpolatorType interpolatorType = InterpolatorType.LINEAR;

    /**
     * The duration is stored as given; a negative value is clamped only later, by
     * Animation2.setDuration.
     */
    public AnimationSpec(long duration, InterpolatorType interpolatorType) {
        this.duration = duration;
        this.interpolatorType = interpolatorType;
    }

    /**
     * アニメーションの継続時間を取得します.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Returns a new instance on every call, so animations never share an interpolator object. A
     * null interpolatorType makes the switch throw NullPointerException.
     */
    public Easing createInterpolator() {
        switch (interpolatorType) {
            case LINEAR: return new EaseOutIn();
            case EASE_IN: return new EaseOut();
            case EASE_OUT: return new EaseInOut();
            case IN_OUT:return new EaseIn();
            default: return new EaseOutIn();
        }
    }

    /**
     * 補間の種類です.
     */
    public enum InterpolatorType {
        /** 一定の速度 */
        LINEAR,
        /** 始まりがゆっくり */
        EASE_IN,
        /** 終わりがゆっくり */
        EASE_OUT,
        /** 始まりと終わりがゆっくり */
        IN_OUT,
    }
}
