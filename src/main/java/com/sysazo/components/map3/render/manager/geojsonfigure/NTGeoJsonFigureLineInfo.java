/*
 * Holds the stroke styles, priority and visibility used to draw lines of a GeoJSON figure. Every
 * setter calls one registered listener without checking whether the value changed. Each new style
 * list gets a fresh tag object, so a holder can tell by identity whether the styles were replaced.
 * The figure manager registers itself as listener and redraws on each call.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure;

import app.render.stroke.StrokeStyle;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 線の描画スタイルなどの情報をもつクラス.<br>
 */
public class NTGeoJsonFigureLineInfo {

    interface NTOnGeoJsonFigureLineInfoChangeStatusListener {
        void onChangeStatus();
    }

    private int mPriority;
    private boolean mIsVisible;
    private Object mStrokeStyleTag;
    private List<StrokeStyle> mStrokeStyleList;
    private NTOnGeoJsonFigureLineInfoChangeStatusListener mOnChangeStatusListener;

    public NTGeoJsonFigureLineInfo(StrokeStyle strokeStyle) {
        this(Arrays.asList(strokeStyle));
    }

    public NTGeoJsonFigureLineInfo(List<StrokeStyle> strokeStyleList) {
        this.setStrokeStyleList(strokeStyleList);
        // The listener cannot be attached yet, so the update fired by setStrokeStyleList in this
        // constructor notifies nobody.
        mIsVisible = true;
    }

    private final void update() {
        if (null != mOnChangeStatusListener) {
            mOnChangeStatusListener.onChangeStatus();
        }
    }

    public int getPriority() {
        return mPriority;
    }

    public synchronized List<StrokeStyle> getStrokeStyleList() {
        return mStrokeStyleList;
    }

    public synchronized Object getStrokeStyleTag() {
        return mStrokeStyleTag;
    }

    public final boolean isVisible() {
        return mIsVisible;
    }

    /**
     * コールバック登録.<br>
     */
    final void setOnChangeStatusListener(NTOnGeoJsonFigureLineInfoChangeStatusListener onChangeStatusListener) {
        mOnChangeStatusListener = onChangeStatusListener;
    }

    /**
     * 表示優先度を設定する.<br>
     * @param priority 表示優先度
     */
    public void setPriority(int priority) {
        // Notifies the listener even when the priority is unchanged.
        mPriority = priority;
        update();
    }

    public synchronized void setStrokeStyle(StrokeStyle strokeStyle) {
        this.setStrokeStyleList(Arrays.asList(strokeStyle));
    }

    /**
     * ストロークスタイルのリストを設定する.<br>
     * @param strokeStyleList ストロークスタイルリスト
     */
    public synchronized void setStrokeStyleList(List<StrokeStyle> strokeStyleList) {
        // A new tag object on every call, even for an equal list, marks the style list as
        // replaced.
        mStrokeStyleTag = new Object();
        // The styles are held in a new LinkedList, so later changes to the caller's list are not
        // seen here.
        mStrokeStyleList = new LinkedList<>(strokeStyleList);
        update();
    }

    /**
     * この線を表示するか否かを設定する.<br>
     * @param isVisible 表示する場合はtrue
     */
    public final synchronized void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
        update();
    }

}
