/*
 * Moves a screen point from start to end and emits a new PointF to the listener each frame. The
 * interpolated factor is narrowed to float before it scales the x and y spans.
 */
package app.animation;

import android.graphics.PointF;

public class PointAnimation extends Animation2 {

    private PointF start;
    private PointF end;

    private PointListener listener;

    public PointAnimation(PointF start, PointF end) {
        // Keeps copies of the coordinates, so later changes to the caller's points do not affect
        // the run.
        this.start = new PointF(start.x, start.y);
        this.end = new PointF(end.x, end.y);
    }

    @Override
    public boolean advance(long elapsed) {
        boolean finished;
        PointF point = new PointF();
        long totalDuration = duration;

        // With a zero duration this branch is taken on the first frame, so the linear division
        // below never runs with a zero divisor.
        if (elapsed >= totalDuration) {
            point.set(end);
            finished = true;
        } else {
            if (interpolator != null) {
                double value = interpolator.interpolate(elapsed, totalDuration);
                // Example: from (0, 0) to (100, 40), a factor of 0.25 gives (25, 10).
                point.x = (end.x - start.x) * (float) value + start.x;
                point.y = (end.y - start.y) * (float) value + start.y;
            } else {
                // デフォルト為の線形補間
                long valueRatio = elapsed / totalDuration;
                // The product is computed in float before the division: a span of 40 px at 200 of
                // 800 ms gives 10.
                point.x = (end.x - start.x) * elapsed / totalDuration + start.x;
                point.y = (end.y - start.y) * elapsed / totalDuration + start.y;
            }
            finished = false;
        }
        if (listener != null) {
            listener.onPoint(point);
        }
        return finished;
    }

    public void setListener(PointListener listener) {
        this.listener = listener;
    }

    public interface PointListener {
        void onPoint(PointF point);
    }
}
