/*
 * Returns util Easing.easeInOutQuad(x, 0.0, 1.0, xTo) as its curve.
 */
package app.animation.interpolator;

public class EaseIn implements Easing {
    
    @Override
    public double interpolate(float x, float xTo) {
        return app.animation.util.Easing.easeInOutQuad(x, 0.0, 1.0, xTo);
    }
}
