/*
 * Returns util Easing.easeInQuad(x, 0.0, 1.0, xTo) as its curve.
 */
package app.animation.interpolator;

public class EaseOut implements Easing {
    
    @Override
    public double interpolate(float x, float xTo) {
        return app.animation.util.Easing.easeInQuad(x, 0.0, 1.0, xTo);
    }
}
