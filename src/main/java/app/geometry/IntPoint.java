/*
 * A Point whose equals accepts only IntPoint instances and compares their x and y values.
 */
package app.geometry;

import android.graphics.Point;

public class IntPoint extends Point {
    public IntPoint() {
        super();
    }

    public IntPoint(int x, int y) {
        super(x, y);
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        // A plain Point with the same coordinates compares unequal, because it is not an IntPoint.
        if (object instanceof IntPoint) {
            IntPoint point = (IntPoint) object;
            result = (x == point.x && y == point.y);
        }
        return result;
    }
}
