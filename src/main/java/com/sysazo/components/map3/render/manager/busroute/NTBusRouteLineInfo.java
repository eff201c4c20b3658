/*
 * Holds display settings for one bus route line: visibility, a drawing priority and a stroke
 * style. Each setter calls the package-private listener right after storing its value, even when
 * the value is unchanged.
 */
package com.sysazo.components.map3.render.manager.busroute;

import app.render.stroke.StrokeStyle;

/**
 * バス情報表示時のパラメータ.
 */
public class NTBusRouteLineInfo {

    private boolean mIsVisible;

    private int mPriority;

    private StrokeStyle mStrokeColorStyle;

    private NTBusRouteLineInfoChangeStatusListener mOnChangeStatusListener;

    interface NTBusRouteLineInfoChangeStatusListener {
        void onChangeStatus();
    }

    /**
     * The listener is still unset here, so this setter raises no callback; visibility starts true
     * and priority starts at 0.
     */
    public NTBusRouteLineInfo(StrokeStyle style) {
        setStrokeColorStyle(style);
        mIsVisible = true;
    }

    final void setOnChangeStatusListener(NTBusRouteLineInfoChangeStatusListener listener) {
        mOnChangeStatusListener = listener;
    }

    private final void update() {
        if (mOnChangeStatusListener != null) {
            mOnChangeStatusListener.onChangeStatus();
        }
    }

    public int getPriority() {
        return mPriority;
    }

    public synchronized StrokeStyle getStrokeColorStyle() {
        return mStrokeColorStyle;
    }

    public final boolean isVisible() {
        return mIsVisible;
    }

    public void setPriority(int priority) {
        mPriority = priority;
        update();
    }

    /**
     * Runs the listener while still holding this object's lock.
     */
    public synchronized void setStrokeColorStyle(StrokeStyle strokeColor) {
        mStrokeColorStyle = strokeColor;
        update();
    }

    public final synchronized void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
        update();
    }
}
