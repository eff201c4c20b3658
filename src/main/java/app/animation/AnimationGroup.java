/*
 * Holds the running animations and drives them. add cancels any running animation of the same
 * non-DEFAULT type, starts the new one with System.currentTimeMillis and appends it. update
 * advances each animation and drops those that have finished. Because start uses the wall clock,
 * update must be given times from the same clock.
 */
package app.animation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnimationGroup {

    private List<Animation2> active = new CopyOnWriteArrayList<>();
    private List<Animation2> expired = new CopyOnWriteArrayList<>();

    /**
     * アニメーションの追加
     */
    public void add(Animation2 animation) {
        if (animation == null) return;

        cancelByType(animation.getType());

        animation.start(System.currentTimeMillis());
        active.add(animation);
    }

    /**
     * アニメーション完了
     */
    public void stopAll() {
        // The copy-on-write list iterates over a snapshot, so removing entries inside the loop
        // does not throw.
        for (Animation2 e : active) {
            e.finish();
            active.remove(e);
        }
    }

    /**
     * 種別を指定して実行中のアニメーションをキャンセルする
     */
    public void cancelByType(AnimationType type) {
        if (type == null || type == AnimationType.DEFAULT) return;

        // expired is reused as a scratch list for matches, so it must be emptied before each
        // search.
        expired.clear();
        for (Animation2 e : active) {
            if (e.getType() == type) {
                e.finish();
                expired.add(e);
            }
        }

        if (expired.size() != 0) {
            active.removeAll(expired);
        }
    }

    public void update(long time) {
        for (Animation2 e : active) {
            e.update(time);
            // This also drops animations ended by a finish call made elsewhere, since isFinished
            // is true for them too.
            if (e.isFinished()) {
                active.remove(e);
            }
        }
    }

}
