/*
 * Long-press and touch-up callbacks at x, y, each paired with a matching blocked-state query.
 */
package app.map.view;

/**
 * Each method returns a boolean, presumably whether the listener consumed the input.
 */
public interface MapInputListener {
    boolean onLongPress(float x, float y);

    boolean isLongPressBlocked();

    boolean onTouchUp(float x, float y);

    boolean isTouchBlocked();
}
