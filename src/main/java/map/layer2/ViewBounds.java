/*
 * Immutable rectangle with float edges. The constructor takes left, top, right, bottom in that
 * order and does not check that left ≤ right or top ≤ bottom.
 */
package map.layer2;

public class ViewBounds {
    private float left   = 0;
    private float top    = 0;
    private float right  = 0;
    private float bottom = 0;

    public ViewBounds(float aLeft, float aTop, float aRight, float aBottom) {
        top = aTop;
        bottom = aBottom;
        left = aLeft;
        right = aRight;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }
}
