package indoor.geometry;

import android.graphics.PointF;

/**
 * Generic representation of a point or vector.
 */
public class Vec2 extends PointF {

    public Vec2() {
        super();
    }

    public Vec2(float x, float y) {
        super(x, y);
    }

    public Vec2(Vec2 vec) {
        super(vec.x, vec.y);
    }

    /**
     * Computes the angle of the vector formed by the origin (0, 0) and the current value.<br>
     *
     * Returns: The angle in degree.
     */
    public float angle() {
        // atan2 gives -180..180; negative values are moved into 0..360, so (0, -1) gives 270.
        float angle = (float)Math.atan2(y, x) * (180.f / (float)Math.PI);
        return (angle < 0) ? (angle + 360) : angle;
    }

    /**
     * Calculates the squared length from the current value to the specified coordinates.
     */
    public float distanceSquared(float otherX, float otherY) {
        float dx = x - otherX;
        float dy = y - otherY;
        return (dx * dx + dy * dy);
    }

    /**
     * Normalizes the current value.
     */
    public Vec2 normalize() {
        // A zero vector is left unchanged, so no NaN is produced. length() is PointF's (final),
        // the distance from the origin (0, 0).
        float n = length();
        if (n != 0.f) {
            x /= n;
            y /= n;
        }
        return this;
    }

    /**
     * Rotates the current value (in degree).
     */
    public Vec2 rotate(float degree) {
        // The constant is about pi/180 and turns degrees into radians; positive degrees rotate
        // from +x toward +y.
        double radian = degree * 0.017453294f;
        float cosAngle = (float)Math.cos(radian);
        float sinAngle = (float)Math.sin(radian);
        // Both results are worked out from the old x and y before either is assigned.
        float tmpx = x * cosAngle - y * sinAngle;
        float tmpy = x * sinAngle + y * cosAngle;
        x = tmpx; y = tmpy;
        return this;
    }

    /**
     * Subtracts the given value from the current value.
     */
    public Vec2 subtract(Vec2 vec) {
        x -= vec.x;
        y -= vec.y;
        return this;
    };

    /**
     * Assigns the given value to the current value.
     */
    public Vec2 assign(Vec2 vec) {
        x = vec.x;
        y = vec.y;
        return this;
    }

}
