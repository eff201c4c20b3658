/*
 * Interpolates a single double from start to end and pushes each value to its listener.
 */
package app.animation;

public class DoubleAnimation extends Animation2 {

    private double start;
    private double end;

    private DoubleListener listener;

    public DoubleAnimation(double start, double end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean advance(long elapsed) {
        boolean finished;
        long totalDuration = duration;
        double value;

        // Reaching or passing the duration emits end exactly, so the listener sees the target
        // value on the last frame. This branch also keeps a zero duration from reaching the
        // division below.
        if (elapsed >= totalDuration) {
            value = end;
            finished = true;
        } else {
            if (interpolator != null) {
                // The interpolator's result scales the span: start 0, end 90 and a result of 0.5
                // give 45.
                value = (end - start) * interpolator.interpolate(elapsed, totalDuration) + start;
            } else {
                // デフォルト為の線形補間
                value = (end - start) * elapsed / totalDuration + start;
            }
            finished = false;
        }
        if (listener != null) {
            listener.onValue(value);
        }
        return finished;
    }

    public void setListener(DoubleListener listener) {
        this.listener = listener;
    }

    public interface DoubleListener {
        void onValue(double value);
    }
}
