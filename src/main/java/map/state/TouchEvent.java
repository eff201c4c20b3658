/*
 * Pairs a touch position with its action kind; both are set in the constructor and only read
 * afterwards.
 */
package map.state;

import indoor.geometry.Vec2;

/**
 * TouchEvent
 *
 * タッチイベント情報（座標 + アクション種別）
 */
public class TouchEvent {

    static {
        new Vec2();
    }

    private Vec2 target;
    private TouchAction action;

    public TouchEvent(Vec2 target, TouchAction action) {
        this.target = target;
        this.action = action;
    }

    public Vec2 getTarget() {
        return target;
    }

    public TouchAction getAction() {
        return action;
    }

    /**
     * タッチアクション種別
     */
    public enum TouchAction {
        NONE,
        TOUCH_DOWN,
        TOUCH_LONG_PRESS,
        TOUCH_UP,
        TOUCH_DRAG,
        CLEAR,
    }
}
