/*
 * Holds the conditions under which bus routes are shown: the requested and shown bus types, a zoom
 * range and a visibility flag. Setters update this state and tell a registered package-private
 * listener through update, with isClear always false. createNullCondition hands out one shared
 * subclass instance. Its overrides report invisible, invalid and out-of-zoom, return null type
 * sets and ignore listeners, so callers can hold a condition without null checks.
 */
package com.sysazo.components.map3.render.manager.busroute;

import map.regulation.RoadRegulation.BusType;
import map.layer2.FloatRange;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * バス経路情報表示の条件を定義するクラス.
 */
public class NTBusRouteCondition {

    private static final long DEFAULT_BUSROUTE_MIN_ZOOM = 12;

    private static final long DEFAULT_BUSROUTE_MAX_ZOOM = 21;

    private FloatRange mZoomRange;

    private Set<BusType> mShowCourseTypeSet;

    private Set<BusType> mRequestCourseTypeSet;

    private NTOnBusRouteStatusChangeListener mStatusChangeListener;

    private boolean mIsVisible;

    static NTBusRouteCondition createNullCondition() {
        return NTBusRouteNullCondition.NULL_CONDITION;
    }

    /**
     * Built through the private no-argument constructor, so its fields stay unset and only the
     * overridden methods give it behavior.
     */
    private static class NTBusRouteNullCondition extends NTBusRouteCondition {

        static final NTBusRouteCondition NULL_CONDITION = new NTBusRouteNullCondition();

        @Override
        public final boolean isVisible() {
            return false;
        }

        @Override
        public final boolean isValidZoom(float viewZoom) {
            return false;
        }

        @Override
        public boolean isValid() {
            return false;
        }

        @Override
        public Set<BusType> getShowCourseTypeSet() {
            return null;
        }

        @Override
        public Set<BusType> getRequestCourseTypeSet() {
            return null;
        }

        @Override
        void setOnBusRouteChangeListener(NTOnBusRouteStatusChangeListener listener) {
            // nop
        }
    }

    /**
     * Copies the argument into two independent sets, so later changes to the caller's set or to
     * either copy leave the others untouched.
     */
    public NTBusRouteCondition(Set<BusType> courseTypeSet) {
        mRequestCourseTypeSet = new HashSet<>(courseTypeSet);
        mShowCourseTypeSet = new HashSet<>(courseTypeSet);
        init();
    }

    private NTBusRouteCondition() {
        // nop
    }

    /**
     * Runs in the constructor before any listener can be registered, so the switch to visible and
     * the zoom range of 12 to 21 raise no callback.
     */
    private void init() {
        // 表示設定.
        setVisible(true);
        // ズームレンジ設定.
        setZoomRange(new FloatRange(DEFAULT_BUSROUTE_MIN_ZOOM, DEFAULT_BUSROUTE_MAX_ZOOM));
    }

    /**
     * @return バス路線種別のセットを取得する.
     */
    public Set<BusType> getRequestCourseTypeSet() {
        // Returns a fresh copy on each call, so callers cannot modify the stored set.
        return new HashSet<>(mRequestCourseTypeSet);
    }

    public Set<BusType> getShowCourseTypeSet() {
        return new HashSet<>(mShowCourseTypeSet);
    }

    /**
     * 現在のズームがバス経路についての表示条件を満たしているか.
     *
     * @param viewZoom 現在のズーム
     * @return バス経路情報表示について有効なときはtrueを返す
     */
    public boolean isValidZoom(float viewZoom) {
        // When no range is set, every zoom passes.
        if (mZoomRange == null) {
            return true;
        }
        if (mZoomRange.contains(viewZoom)) {
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    interface NTOnBusRouteStatusChangeListener {

        void onChangeStatus(NTBusRouteCondition routeCondtion, boolean isClear);
    }

    void setOnBusRouteChangeListener(NTOnBusRouteStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    private void update(boolean isClear) {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(this, isClear);
        }
    }

    public boolean isValid() {
        return true;
    }

    /**
     * 対象となるバス種別を設定する.
     *
     * @param courseTypeSet バス経路種別セット
     */
    public void setShowTypeSet(Set<BusType> courseTypeSet) {
        mShowCourseTypeSet.clear();
        // A null argument leaves the shown set empty and returns without notifying the listener.
        if (courseTypeSet == null) {
            return;
        }
        mShowCourseTypeSet.addAll(courseTypeSet);
        update(false);
    }

    /**
     * 対象となるバス種別を設定する.
     *
     * @param courseTypes バス経路種別セット
     */
    public void setShowTypes(BusType ... courseTypes) {
        setShowTypeSet(new HashSet<>(Arrays.asList(courseTypes)));
    }

    /**
     * @param visible 対象の表示状態
     */
    public void setVisible(boolean visible) {
        // Skipping an unchanged value keeps repeated calls from notifying the listener.
        if (mIsVisible == visible) {
            return;
        }
        mIsVisible = visible;
        update(false);
    }

    /**
     * バス経路情報の表示条件を設定する.
     *
     * @param zoomRange 対象のズーム範囲
     */
    public void setZoomRange(FloatRange zoomRange) {
        if (mZoomRange != null && mZoomRange.equals(zoomRange)) {
            return;
        }
        // Stores a copy, so the caller can reuse its range object afterwards.
        mZoomRange = new FloatRange(zoomRange);
        update(false);
    }
}
