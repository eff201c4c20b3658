/*
 * Builds configured animations. Each method creates the animation, copies the duration from the
 * spec, takes a fresh interpolator from it, and attaches the value listener and the lifecycle
 * callback. The type is left at DEFAULT, so AnimationGroup and AnimationManager will not cancel
 * these animations by type unless setType is called afterwards.
 */
package app.animation.util;

import android.graphics.PointF;

import app.animation.AnimationSpec;
import app.animation.DoubleAnimation;
import app.animation.LocationAnimation;
import app.animation.PointAnimation;
import app.animation.TranslationAnimation;
import app.animation.DoubleAnimation.DoubleListener;
import app.map.view.MapGestureListener;

import com.sysazo.components.common.location.NTGeoLocation;

public class AnimationFactory {

    /** 移動アニメーションを作成 */
    public static TranslationAnimation createTranslation(float toX, float toY, AnimationSpec spec, TranslationAnimation.OffsetListener listener, MapGestureListener callback) {
        TranslationAnimation animation = new TranslationAnimation(toX, toY);
        animation.setDuration(spec.getDuration());
        animation.setInterpolator(spec.createInterpolator());
        animation.setListener(listener);
        animation.setCallback(callback);
        return animation;
    }

    /** 回転アニメーションを作成 */
    public static DoubleAnimation createRotation(float fromDir, float toDir, AnimationSpec spec, DoubleAnimation.DoubleListener listener, MapGestureListener callback) {
        // Java's % keeps the sign of the dividend, so -30 stays -30 and is then shifted to 330.
        // Both angles end up in [0, 360).
        float start = fromDir % 360;
        if (start < 0) {
            start += 360;
        }
        float end = toDir % 360;
        if (end < 0) {
            end += 360;
        }
        // Takes the shorter way round by moving end a full turn: 350 to 10 becomes 350 to 370, a
        // 20-degree turn, and 10 to 350 becomes 10 to -10. A difference of exactly 180 also
        // shifts, so 0 to 180 runs to -180.
        if (Math.abs(start - end) >= 180) {
            if (start > end) {
                end += 360;
            } else {
                end -= 360;
            }
        }

        // The emitted values are not renormalized; they can lie anywhere between -360 and 720,
        // exclusive, and listeners receive them as they are.
        DoubleAnimation animation = new DoubleAnimation(start, end);
        animation.setDuration(spec.getDuration());
        animation.setInterpolator(spec.createInterpolator());
        animation.setListener(listener);
        animation.setCallback(callback);
        return animation;
    }

    /** 座標アニメーションを作成 */
    public static LocationAnimation createLocation(NTGeoLocation start, NTGeoLocation end, AnimationSpec spec, LocationAnimation.LocationListener2 listener, MapGestureListener callback) {
        LocationAnimation animation = new LocationAnimation(start, end);
        animation.setDuration(spec.getDuration());
        animation.setInterpolator(spec.createInterpolator());
        animation.setListener(listener);
        animation.setCallback(callback);
        return animation;
    }

    /** 座標アニメーションを作成 */
    public static PointAnimation createPoint(PointF start, PointF end, AnimationSpec spec, PointAnimation.PointListener listener, MapGestureListener callback) {
        PointAnimation animation = new PointAnimation(start, end);
        animation.setDuration(spec.getDuration());
        animation.setInterpolator(spec.createInterpolator());
        animation.setListener(listener);
        animation.setCallback(callback);
        return animation;
    }

    /** 数値アニメーションを作成 */
    public static DoubleAnimation createDouble(float start, float end, AnimationSpec spec, DoubleListener listener,
                                               MapGestureListener callback) {
        // Unlike createRotation, the start and end values are used as given, with no angle
        // normalization.
        DoubleAnimation animation = new DoubleAnimation(start, end);
        animation.setDuration(spec.getDuration());
        animation.setInterpolator(spec.createInterpolator());
        animation.setListener(listener);
        animation.setCallback(callback);
        return animation;
    }
}
