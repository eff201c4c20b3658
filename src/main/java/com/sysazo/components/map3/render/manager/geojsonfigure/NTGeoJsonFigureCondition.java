/*
 * Holds per-figure display state (visibility, clickability and an optional zoom range) and
 * notifies one listener when any of these changes. The flag passed to the listener is true only
 * for clickability changes, which lets the manager refresh the click state of shown items before
 * redrawing. Visibility and zoom changes pass false. New conditions start visible and not
 * clickable; the constructor's setVisible runs before any listener can be attached, so nobody is
 * notified of that change.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure;

import map.layer2.FloatRange;

/**
 * GeoJsonFigureの表示条件を管理するクラス.<br>
 */
public class NTGeoJsonFigureCondition {

    interface NTOnGeoJsonFigureStatusChangeListener {
        void onChangeStatus(boolean isClickable);
    }

    /** 各種フラグ. */
    private boolean mIsVisible;
    /** 対応するズームレベル. */
    private FloatRange mZoomRange;
    private boolean mIsClickable;
    /** ステータス変化リスナー.<br> */
    private NTOnGeoJsonFigureStatusChangeListener mStatusChangeListener;

    public NTGeoJsonFigureCondition() {
        setVisible(true);
        setClickable(false);
    }

    private void update(boolean isClickable) {
        if (null != mStatusChangeListener) {
            mStatusChangeListener.onChangeStatus(isClickable);
        }
    }

    public boolean isClickable() {
        return mIsClickable;
    }

    /**
     * A null range accepts every zoom level; otherwise the range's contains decides.
     */
    public final boolean isValidZoom(float zoomLevel) {
        if (mZoomRange == null) {
            return true;
        }
        if (mZoomRange.contains(zoomLevel)) {
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setClickable(boolean clickable) {
        if (mIsClickable == clickable) {
            return;
        }
        mIsClickable = clickable;
        update(true);
    }

    final void setStatusChangeListener(NTOnGeoJsonFigureStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setVisible(boolean visible) {
        if (mIsVisible == visible) {
            return;
        }
        mIsVisible = visible;
        update(false);
    }

    public void setZoomRange(FloatRange range) {
        // A range with equal min and max skips the update. Otherwise a new FloatRange built from
        // the argument is stored and the listener is told.
        if (mZoomRange != null && mZoomRange.getMin() == range.getMin() && mZoomRange.getMax() == range.getMax()) {
            return;
        }
        mZoomRange = new FloatRange(range);
        update(false);
    }

}
