/*
 * Same add, type-cancel and update logic as AnimationGroup, but without stopAll. Adding an
 * animation cancels running ones of its type unless that type is DEFAULT or null, then starts it
 * on System.currentTimeMillis. update advances all animations and removes the finished ones.
 */
package app.animation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnimationManager {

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
     * 種別を指定して実行中のアニメーションをキャンセルする
     */
    public void cancelByType(AnimationType type) {
        // DEFAULT animations never cancel each other, so several of them can run at once.
        if (type == null || type == AnimationType.DEFAULT) return;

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
        // Iteration runs over a snapshot of the copy-on-write list, so removing entries mid-loop
        // is allowed.
        for (Animation2 e : active) {
            e.update(time);
            if (e.isFinished()) {
                active.remove(e);
            }
        }
    }
}
