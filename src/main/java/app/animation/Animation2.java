/*
 * Base class for animations that run on a clock. A driver calls start with a clock value, then
 * calls update on each frame with the same clock. update subtracts the start time and delay and
 * passes the elapsed milliseconds to the subclass's advance, which emits values and reports when
 * it has reached its end. The finished flag is shared by update, finish and isFinished. The
 * optional callback gets onStart from start, onEnd when advance reports completion, and onCancel
 * when finish is called first.
 */
package app.animation;

import app.animation.interpolator.Easing;
import app.animation.interpolator.EaseOutIn;
import app.map.view.MapGestureListener;

public abstract class Animation2 {

    AnimationType type = AnimationType.DEFAULT;
    Easing interpolator = new EaseOutIn();

    long startTime = -1;
    long delay;
    long duration = 0;

    boolean finished = false;

    private MapGestureListener callback;

    /**
     * Cancels the run by marking it finished and calling onCancel once. A second call, or a call
     * after a normal end, does nothing, so onEnd and onCancel never both fire between two starts.
     */
    public final synchronized void finish() {
        if (finished) return;
        finished = true;
        if (callback != null) {
            callback.onCancel();
        }
    }

    public AnimationType getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * アニメーションが終了したかどうか
     */
    public boolean isFinished() {
        return finished;
    }

    public void setCallback(MapGestureListener callback) {
        this.callback = callback;
    }

    public void setType(AnimationType type) {
        this.type = type;
    }

    public void setDuration(long duration) {
        // Negative durations are clamped to 0. With 0, the shown subclasses see elapsed >=
        // duration on their first advance and finish at once.
        this.duration = duration < 0 ? 0 : duration;
    }

    public void setInterpolator(Easing interpolator) {
        this.interpolator = interpolator;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Must be called before update, because until then startTime is -1. It resets finished, so the
     * same instance can be run again.
     */
    public synchronized void start(long currentTime) {
        finished = false;
        startTime = currentTime;

        if (callback != null) {
            callback.onStart();
        }
    }

    public final synchronized void update(long currentTime) {
        if (finished) return;

        // Example: started at 1000 with delay 200, an update at 1150 gives t = -50 and is skipped,
        // while an update at 1300 passes 100 to advance.
        long t = currentTime - startTime - delay;
        if (t < 0) return;

        if (advance(t)) {
            finished = true;
            if (callback != null) {
                callback.onEnd();
            }
        }
    }

    /**
     * アニメーションの経過時間
     * @param elapsed　経過時間
     * @return アニメーション終了の場合はtrueを返す
     */
    public abstract boolean advance(long elapsed);
}
