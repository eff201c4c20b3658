/*
 * Animates a relative move by reporting deltas per frame instead of positions. Each frame works
 * out how far along the target offset it should be, sends the difference from what has already
 * been moved, and adds that difference to the running total.
 */
package app.animation;

public class TranslationAnimation extends Animation2 {

    private float targetX, targetY;
    /**
     * Running sums of the deltas already sent to the listener.
     */
    private float movedX = 0f, movedY = 0f;

    private OffsetListener listener;

    public TranslationAnimation(float targetX, float targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public boolean advance(long elapsed) {
        boolean finished;

        long totalDuration = duration;

        float x;
        float y;

        // The last frame sends the remainder, so the reported deltas add up exactly to the target.
        if (elapsed >= totalDuration) {
            x = targetX - movedX;
            y = targetY - movedY;
            finished = true;
        } else {
            if (interpolator != null) {
                double value = interpolator.interpolate(elapsed, totalDuration);
                // Example: with targetX 100, factors 0.3 and then 0.5 give deltas of 30 and 20,
                // and the final frame sends 50.
                x = (float) (targetX * value - movedX);
                y = (float) (targetY * value - movedY);
                finished = false;
            } else {
                // デフォルト為の線形補間
                double progress = (double) elapsed / totalDuration;
                x = (float) (targetX * progress - movedX);
                y = (float) (targetY * progress - movedY);
                finished = false;
            }
        }

        if (listener != null) {
            listener.onOffset(x, y);
        }

        // These are updated after the listener call, so the next frame subtracts what was just
        // reported.
        movedX += x;
        movedY += y;

        return finished;
    }

    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    public interface OffsetListener {
        void onOffset(float x, float y);
    }
}
