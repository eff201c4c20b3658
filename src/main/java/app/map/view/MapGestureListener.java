/*
 * Callbacks marking the start, end or cancellation of a camera change.
 */
package app.map.view;

/**
 * Receives the lifecycle of an animated camera change; onCancel is expected when resetMapState
 * interrupts it.
 */
public interface MapGestureListener {
    void onCancel();

    void onEnd();

    void onStart();
}
