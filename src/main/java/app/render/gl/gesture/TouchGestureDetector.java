/*
 * Combines its own two-finger tracking with Android's GestureDetector for one-finger gestures.
 * onTouchEvent first updates shared flags (dragging, longPressing, multiTouch) and reports down,
 * second-finger, lift and cancel events. It then feeds the event to the detector, whose callbacks
 * read those same flags to choose between tap, double-tap drag, long press, drag and fling.
 * Two-finger moves go to handleMultiMove, which picks either tilt or pinch, rotate and pan at each
 * step. A fling from either source only stores a velocity; nothing glides until update() is
 * called, which moves it and lets it decay.
 */
package app.render.gl.gesture;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the map view's touch events into map gestures for a {@link GestureListener}.
 * <p>
 * One finger: down, tap, double tap, double tap and drag, long press, drag and fling. Two fingers:
 * pinch, rotation, vertical drag (tilt), parallel drag and a short two-finger tap. A fling keeps
 * gliding on each {@link #update()} until its speed has run down.</p>
 */
public class TouchGestureDetector {

    /** Share of the fling speed kept per second of gliding. */
    private static final float FLING_DECAY_PER_SECOND = 0.05f;
    /** Below this speed (pixels per second) a fling stops. */
    private static final float FLING_MIN_VELOCITY = 50.0f;
    /** A two-finger touch shorter than this, with no gesture, is a two-finger tap. */
    private static final long MULTI_TAP_TIMEOUT_MS = 300;
    /** Degrees of turn before a two-finger touch counts as a rotation. */
    private static final float ROTATE_SLOP_DEGREES = 5.0f;
    /** Vertical distance (pixels) both fingers move together before it counts as a tilt. */
    private static final float TILT_SLOP = 20.0f;
    /** Tilt degrees per pixel of two-finger vertical drag. */
    private static final float TILT_PER_PIXEL = 0.25f;

    /**
     * Built once in the constructor. Its callbacks read the listener field at call time, so a
     * listener set later is still reached.
     */
    private final GestureDetector detector;

    /**
     * May be null. Every callback path checks it, though fling start and two-finger velocity
     * tracking still run without one.
     */
    private GestureListener listener;

    /**
     * Feature switches are read on each move or lift, so changing one mid-gesture takes effect
     * from the next event.
     */
    private boolean touchTiltEnabled = true;
    private boolean touchDirectionEnabled = true;
    private boolean multiTouchScrollEnabled = true;
    /**
     * Checked only for the two-finger fling at lift, together with multiTouchScrollEnabled; the
     * one-finger fling from the detector ignores both.
     */
    private boolean multiTouchFlingEnabled = true;

    /**
     * Marks that the current one-finger touch has moved. It is cleared on each first-finger down
     * and by cancel().
     */
    private boolean dragging;
    /**
     * Set when the detector reports a long press. While it is set, drags report positions without
     * distances and no fling starts.
     */
    private boolean longPressing;
    /**
     * True from the second tap of a double tap until that finger lifts. Meanwhile the plain drag
     * and fling callbacks stand aside, because the movement goes to onDoubleTap.
     */
    private boolean doubleTapDragging;
    /**
     * Finger y at the previous double-tap event, so each onDoubleTap gets the step rather than the
     * total.
     */
    private float lastDoubleTapY;

    /**
     * Set when a second finger lands and kept until the last finger lifts, so the finger left
     * after a pinch neither drags nor feeds the detector.
     */
    private boolean multiTouch;
    /**
     * Becomes true on the first two-finger move that changes focus, span or angle. It decides
     * between onSettle and onGestureEnd, and whether a fling starts.
     */
    private boolean multiGesture;
    /**
     * Once set, the rest of this two-finger touch is a tilt only; it is reset only when a new
     * two-finger touch begins.
     */
    private boolean tilting;
    /**
     * Event time of the second finger's down, used for the short two-finger tap window.
     */
    private long multiDownTime;
    /**
     * Previous-step span and angle. startAngle is the baseline for the rotation threshold.
     */
    private float lastSpan;
    private float lastAngle;
    private float startAngle;
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Baseline for the tilt threshold, taken when the second finger lands.
     */
    private float startFocusY;
    /**
     * Midpoint velocity in pixels per second, in the finger's direction, taken from the latest
     * move step only.
     */
    private float multiVelocityX;
    private float multiVelocityY;
    private long lastMultiMoveTime;

    /**
     * Glide velocity in pixels per second, in the finger's direction; update() shrinks it.
     */
    private float flingVelocityX;
    private float flingVelocityY;
    /**
     * Uptime in milliseconds of the fling start or of the last update step.
     */
    private long lastUpdateTime;
    private boolean flinging;

    public TouchGestureDetector(Context context) {
        // GestureDetector creates a Handler, so this constructor needs a thread with a Looper,
        // such as the main thread.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    // Fires only after the double-tap timeout passes with no second tap, so a tap
                    // is reported late, and a tap that becomes a double tap never reaches
                    // onTouchEnd.
                    listener.onTouchEnd(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Runs on the second finger-down, after onTouchEvent has already cleared dragging
                // for that touch. Because of this, the later lift can tell a plain double tap from
                // a double-tap drag.
                doubleTapDragging = true;
                lastDoubleTapY = e.getY();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (listener == null) {
                    return true;
                }
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        if (doubleTapDragging) {
                            // Step since the previous event: a finger moving down 30 px over three
                            // events of 10 px gives three calls with dy 10.
                            float dy = e.getY() - lastDoubleTapY;
                            lastDoubleTapY = e.getY();
                            if (dy != 0) {
                                // Marks the touch as a drag, so lifting it is not also reported as
                                // a plain double tap.
                                dragging = true;
                                listener.onDoubleTap(e.getX(), dy);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A double tap without drag zooms in on the tapped point.
                        if (doubleTapDragging && !dragging) {
                            listener.onSingleTap(e.getX(), e.getY());
                        }
                        // Cleared on lift so the next touch starts as an ordinary one.
                        doubleTapDragging = false;
                        break;
                    default:
                        break;
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is dropped while two fingers are down.
                if (multiTouch || listener == null) {
                    return;
                }
                longPressing = true;
                listener.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Skips drags during a two-finger touch and during a double-tap drag, which
                // onDoubleTapEvent handles.
                if (multiTouch || doubleTapDragging || listener == null) {
                    return false;
                }
                // The first scroll of a touch sends onTouchCancelTap once, telling the listener
                // this touch is not a tap.
                if (!dragging) {
                    dragging = true;
                    listener.onTouchCancelTap(e2.getX(), e2.getY());
                }
                listener.onScroll(e2.getX(), e2.getY());
                if (!longPressing) {
                    // Distances are previous minus current position, so a finger moving 10 px to
                    // the right gives -10.
                    listener.onFling(distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // No fling follows a two-finger touch, a long press or a double-tap drag.
                // Velocities are pixels per second in the finger's direction.
                if (multiTouch || longPressing || doubleTapDragging) {
                    return false;
                }
                startFling(velocityX, velocityY);
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setTouchTiltEnabled(boolean enabled) {
        touchTiltEnabled = enabled;
    }

    public void setTouchDirectionEnabled(boolean enabled) {
        touchDirectionEnabled = enabled;
    }

    public void setMultiTouchScrollEnabled(boolean enabled) {
        multiTouchScrollEnabled = enabled;
    }

    public void setMultiTouchFlingEnabled(boolean enabled) {
        multiTouchFlingEnabled = enabled;
    }

    /**
     * Handles one touch event of the map view.
     *
     * @return true, the map view takes every touch
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Read once, so all callbacks of this event go to the same listener.
        final GestureListener l = listener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new first finger stops any running glide and starts the single-touch flags
                // afresh. This runs before the detector sees the down, so the detector's callbacks
                // for this touch find the flags cleared.
                flinging = false;
                dragging = false;
                longPressing = false;
                multiTouch = false;
                if (l != null) {
                    l.onDown(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the step from one finger to two starts tracking. A third finger changes
                // nothing, and measurements keep using pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    multiTouch = true;
                    multiGesture = false;
                    tilting = false;
                    multiDownTime = event.getEventTime();
                    lastMultiMoveTime = multiDownTime;
                    multiVelocityX = 0;
                    multiVelocityY = 0;
                    lastSpan = span(event);
                    lastAngle = angle(event);
                    startAngle = lastAngle;
                    lastFocusX = focusX(event);
                    lastFocusY = focusY(event);
                    startFocusY = lastFocusY;
                    if (l != null) {
                        // Reports the midpoint: fingers at (100, 200) and (300, 400) give (200,
                        // 300).
                        l.onPointerMove(lastFocusX, lastFocusY);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Needs two pointers because after one of two fingers lifts, multiTouch stays set
                // while moves carry a single pointer; those moves are dropped.
                if (multiTouch && event.getPointerCount() >= 2) {
                    handleMultiMove(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the lifting finger, so 2 here means the touch is
                // dropping to one finger.
                if (multiTouch && event.getPointerCount() == 2) {
                    if (l != null) {
                        // Example: two fingers down at 1000 ms and one lifting at 1250 ms with no
                        // movement gives onSettle; lifting at 1300 ms, or after any move, gives
                        // onGestureEnd.
                        if (!multiGesture && event.getEventTime() - multiDownTime < MULTI_TAP_TIMEOUT_MS) {
                            l.onSettle();
                        } else {
                            l.onGestureEnd();
                        }
                    }
                    // The fling uses the midpoint velocity from the last move step.
                    if (multiGesture && multiTouchScrollEnabled && multiTouchFlingEnabled) {
                        startFling(multiVelocityX, multiVelocityY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (longPressing && l != null) {
                    // Pairs with onLongPress; longPressing is cleared here as well as on the next
                    // down.
                    l.onLongPressEnd();
                }
                longPressing = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // cancel() stops a glide and clears every gesture flag before the listener is
                // told.
                cancel();
                if (l != null) {
                    l.onCancel();
                }
                break;
            default:
                break;
        }
        // Events during a two-finger touch are kept from the detector so they are not read as
        // one-finger drags or taps. The second finger's POINTER_DOWN still goes through, after
        // multiTouch was set above.
        if (!multiTouch || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            detector.onTouchEvent(event);
        }
        // Cleared only after the detector step, so the lift that ends a two-finger touch is also
        // withheld from the detector.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            multiTouch = false;
        }
        return true;
    }

    /**
     * Moves a running fling on by the time since the last call.
     */
    public void update() {
        if (!flinging) {
            return;
        }
        final long now = SystemClock.uptimeMillis();
        // A call 16 ms after the previous one gives 0.016 seconds.
        final float seconds = (now - lastUpdateTime) / 1000.0f;
        lastUpdateTime = now;
        // A second call within the same millisecond moves nothing.
        if (seconds <= 0) {
            return;
        }
        final GestureListener l = listener;
        if (l != null) {
            // Distance is velocity times elapsed time: 1000 px/s over 0.016 s gives 16 px.
            l.onScrollFling(flingVelocityX * seconds, flingVelocityY * seconds);
        }
        // 0.05 raised to the elapsed seconds, so the decay does not depend on how often update
        // runs. For example, 2000 px/s falls below 50 after about 1.23 s in total, whatever the
        // step count.
        final float keep = (float) Math.pow(FLING_DECAY_PER_SECOND, seconds);
        flingVelocityX *= keep;
        flingVelocityY *= keep;
        // The glide ends once the combined speed drops under the minimum.
        if (Math.hypot(flingVelocityX, flingVelocityY) < FLING_MIN_VELOCITY) {
            flinging = false;
        }
    }

    /**
     * Stops a running fling and forgets the gesture in progress.
     */
    public void cancel() {
        flinging = false;
        dragging = false;
        longPressing = false;
        doubleTapDragging = false;
        multiTouch = false;
        multiGesture = false;
    }

    /**
     * Replaces any running glide. A speed under 50 px/s starts nothing: (30, 40) has speed 50 and
     * glides, while (30, 39) does not.
     */
    private void startFling(float velocityX, float velocityY) {
        flingVelocityX = velocityX;
        flingVelocityY = velocityY;
        // Start time for the first update() step.
        lastUpdateTime = SystemClock.uptimeMillis();
        flinging = Math.hypot(velocityX, velocityY) >= FLING_MIN_VELOCITY;
    }

    /**
     * Each step either tilts or combines pinch, rotation and pan, and then stores this step's
     * values as the baseline for the next.
     */
    private void handleMultiMove(MotionEvent event) {
        final GestureListener l = listener;
        final float span = span(event);
        final float angle = angle(event);
        final float fx = focusX(event);
        final float fy = focusY(event);
        final float dx = fx - lastFocusX;
        final float dy = fy - lastFocusY;

        if (l != null) {
            // Tilt starts only when the midpoint has moved more than 20 px vertically since the
            // second finger landed, this step is more vertical than horizontal, and the fingers
            // sit side by side.
            if (!tilting && touchTiltEnabled && Math.abs(fy - startFocusY) > TILT_SLOP
                    && Math.abs(dy) > Math.abs(dx) && bothMoveVertically(event)) {
                tilting = true;
            }
            if (tilting) {
                // An upward drag has negative dy, so 40 px up gives +10.
                l.onZoom(-dy * TILT_PER_PIXEL);
            } else {
                // Ratio for this step: a span of 200 growing to 220 gives 1.1. A zero span is
                // skipped, which avoids dividing by zero.
                if (lastSpan > 0 && span > 0 && span != lastSpan) {
                    l.onScale(fx, fy, span / lastSpan);
                }
                // Rotation is reported only after a turn of more than 5 degrees from the starting
                // angle. Because lastAngle advances on every step, the turn before that point is
                // not reported.
                if (touchDirectionEnabled && Math.abs(angle - startAngle) > ROTATE_SLOP_DEGREES) {
                    float diff = angle - lastAngle;
                    // Wraps the step into -180 to 180: going from 179 to -179 gives -358, which
                    // becomes +2.
                    if (diff > 180) {
                        diff -= 360;
                    } else if (diff < -180) {
                        diff += 360;
                    }
                    if (diff != 0) {
                        l.onRotate(fx, fy, diff);
                    }
                }
                if (multiTouchScrollEnabled && (dx != 0 || dy != 0)) {
                    // Sign flipped to previous minus current, matching the one-finger onFling
                    // distances.
                    l.onMove(-dx, -dy);
                }
            }
        }
        final long time = event.getEventTime();
        // Events with the same time keep the previous velocity instead of dividing by zero. For
        // example, 12 px in 16 ms gives 750 px/s.
        if (time > lastMultiMoveTime) {
            multiVelocityX = dx * 1000.0f / (time - lastMultiMoveTime);
            multiVelocityY = dy * 1000.0f / (time - lastMultiMoveTime);
        }
        lastMultiMoveTime = time;
        // Any change, even one below the tilt or rotation thresholds, makes the touch a gesture
        // rather than a tap.
        if (dx != 0 || dy != 0 || span != lastSpan || angle != lastAngle) {
            multiGesture = true;
        }
        lastSpan = span;
        lastAngle = angle;
        lastFocusX = fx;
        lastFocusY = fy;
    }

    /**
     * Compares the fingers' positions at this event, not their motion. For example, (100, 500) and
     * (300, 520) give true.
     */
    private boolean bothMoveVertically(MotionEvent event) {
        // Fingers side by side at about the same height, as when tilting the map.
        return Math.abs(event.getY(0) - event.getY(1)) < Math.abs(event.getX(0) - event.getX(1));
    }

    /**
     * Distance between pointers 0 and 1: (0, 0) and (30, 40) give 50.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Degrees from pointer 0 to pointer 1, in the range -180 to 180, with y growing downward: (0,
     * 0) and (0, 10) give 90.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * Midpoint of pointers 0 and 1; any further pointers are ignored.
     */
    private static float focusX(MotionEvent event) {
        return (event.getX(0) + event.getX(1)) / 2;
    }

    private static float focusY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2;
    }

    /**
     * Receives the gestures; coordinates are view pixels.
     */
    public interface GestureListener {

        /** The first finger touched down. */
        void onDown(float x, float y);

        /** A touch turned into a drag, so it is no tap. */
        void onTouchCancelTap(float x, float y);

        /** A tap (no second tap followed). */
        void onTouchEnd(float x, float y);

        /** A double tap without drag. */
        void onSingleTap(float x, float y);

        /** The second tap of a double tap dragged vertically by dy pixels. */
        void onDoubleTap(float x, float dy);

        /**
         * Sent only for one-finger touches; drags after it report positions but no distances.
         */
        void onLongPress(float x, float y);

        /**
         * Sent on lift after a long press.
         */
        void onLongPressEnd();

        /** The finger is at x, y during a drag. */
        void onScroll(float x, float y);

        /** One-finger drag by distanceX, distanceY (previous minus current position). */
        void onFling(float distanceX, float distanceY);

        /** One step of a fling's glide, in pixels of finger movement. */
        void onScrollFling(float distanceX, float distanceY);

        /** A second finger touched down. */
        void onPointerMove(float focusX, float focusY);

        /** Pinch about focus x, y by the given scale factor. */
        void onScale(float x, float y, float scaleFactor);

        /** Two-finger rotation about x, y by the given degrees. */
        void onRotate(float x, float y, float degrees);

        /** Two-finger vertical drag: tilt change in degrees. */
        void onZoom(float tiltDelta);

        /** Two-finger parallel drag by distanceX, distanceY. */
        void onMove(float distanceX, float distanceY);

        /** A short two-finger tap. */
        void onSettle();

        /** A two-finger gesture ended. */
        void onGestureEnd();

        /**
         * Sent on ACTION_CANCEL, after all gesture state has been cleared.
         */
        void onCancel();
    }
}
