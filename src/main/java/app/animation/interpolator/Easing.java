/*
 * Single-method contract each interpolator implements, mapping x against xTo to a double.
 */
package app.animation.interpolator;

public interface Easing {
    
    double interpolate(float x, float xTo);
}
