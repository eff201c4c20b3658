/*
 * Returns util Easing.linear(x, 0.0, 1.0, xTo) as its curve.
 */
package app.animation.interpolator;

public class EaseOutIn implements Easing {
    
    @Override
    public double interpolate(float x, float xTo) {
        return app.animation.util.Easing.linear(x, 0.0, 1.0, xTo);
    }
}
