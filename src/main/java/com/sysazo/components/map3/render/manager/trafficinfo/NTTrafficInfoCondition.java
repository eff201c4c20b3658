/*
 * Holds traffic display settings and reports changes to one registered listener. Every setter
 * except the zoom range setter returns early when the new value equals the stored one. Otherwise
 * it stores the value and calls update, passing true for data type, line style, fine congestion
 * and update interval, and false for visibility, road filter, layer order, regulation visibility
 * and zoom range. The data type setter also derives three enable flags for VICS and probe sources.
 * NTTrafficInfoNullCondition returns fixed values, false for every boolean, and drops listener
 * registration.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import android.content.Context;

import map.layer2.FloatRange;
import map.regulation.RoadRegulation;
import map.regulation.RoadRegulation.InfoSourceFilter;
import map.regulation.RoadRegulation.LayerOrder;
import map.regulation.RoadRegulation.ClosureType;
import map.regulation.RoadRegulation.RoadCategory;
import map.regulation.RoadRegulation.RouteStyle;
import map.regulation.RoadRegulation.UpdateTimerInterval;

import java.util.HashMap;
import java.util.Map;

/**
 * 一部の交通情報の表示設定を保持するクラス.
 */
public class NTTrafficInfoCondition {

    /**
     * Called synchronously from the setter that made the change; only one listener is held at a
     * time.
     */
    interface NTOnTrafficInfoStatusChangeListener {
        void onChangeStatus(boolean dataChanged);
    }

    /**
     * init builds the default zoom range from these two bounds.
     */
    private static final long DEFAULT_CONGESTION_MIN_ZOOM = 8;
    private static final long DEFAULT_CONGESTION_MAX_ZOOM = 24;

    public static class NTTrafficInfoNullCondition extends NTTrafficInfoCondition {
        public NTTrafficInfoNullCondition(Context context) {
            super(context);
        }

        @Override
        public boolean isValidCondition() {
            // Returning false lets callers tell this object apart from a real condition, which
            // returns true.
            return false;
        }

        @Override
        public boolean isVisible() {
            return false;
        }

        @Override
        public RoadCategory getTrafficRoadTypeFilter() {
            return null;
        }

        @Override
        public LayerOrder getTrafficLayerType() {
            return LayerOrder.OVER_ROUTE_LAYER;
        }

        @Override
        public RouteStyle getTrafficLineInfoMode() {
            return RouteStyle.DEFAULT;
        }

        @Override
        public boolean isTrafficFineEnabled() {
            return false;
        }

        @Override
        boolean isTrafficCongestionVicsEnabled() {
            return false;
        }

        @Override
        boolean isTrafficCongestionProbeEnabled() {
            return false;
        }

        @Override
        boolean isTrafficRegulationVicsEnabled() {
            return false;
        }

        @Override
        boolean isTrafficRegulationVisible() {
            return false;
        }

        @Override
        UpdateTimerInterval getUpdateIntervalType() {
            // Returns INTERVAL_DATE whatever setUpdateInterval stored in the parent field.
            return UpdateTimerInterval.INTERVAL_DATE;
        }

        /**
         * 交通情報が表示できるズーム倍率か判定する.
         *
         * @param zoom Zoom倍率
         * @return 常にfalse:表示不可
         */
        @Override
        final boolean isTrafficInfoValidZoom(float zoom) {
            // Declared final, so no further subclass can make a zoom valid again.
            return false;
        }

        /**
         * Ignores the listener, so mOnTrafficInfoStatusChangeListener stays null and update never
         * notifies anyone.
         */
        @Override
        void setOnTrafficInfoStatusChangeListener(NTOnTrafficInfoStatusChangeListener l) {
        }
    }

    /**
     * Filled once in the constructor; the getter returns this same map, not a copy.
     */
    private final Map<ClosureType, Integer> mTrafficRegulationIconMap = new HashMap<>();
    private Context mContext;

    private NTOnTrafficInfoStatusChangeListener mOnTrafficInfoStatusChangeListener;

    private boolean mIsVisible;
    private RoadCategory mTrafficRoadTypeFilter;
    private LayerOrder mLayerType;
    private InfoSourceFilter mDataType;
    private RouteStyle mLineMode;
    private boolean mIsTrafficRegulationVisible;
    private boolean mFineEnabled;
    private FloatRange mTrafficInfoZoomRange;
    private UpdateTimerInterval mUpdateIntervalType = UpdateTimerInterval.INTERVAL_5_MIN;
    private boolean mTrafficCongestionVicsEnabled;
    private boolean mTrafficCongestionProbeEnabled;
    private boolean mTrafficRegulationVicsEnabled;

    public NTTrafficInfoCondition(Context context) {
        this(context, null);
    }

    /**
     * A null regulationIconMap leaves the icon map empty. Entries are copied, so later changes to
     * the caller's map are not seen here.
     */
    public NTTrafficInfoCondition(Context context, Map<ClosureType, Integer> regulationIconMap) {
        mContext = context;

        // 交通規制用のアイコンを設定
        if (regulationIconMap != null) {
            mTrafficRegulationIconMap.putAll(regulationIconMap);
        }
        // Runs after the icon map is filled. The listener is still null at this point, so the
        // default setters notify no one.
        init();
    }

    static NTTrafficInfoCondition createNullCondition(Context context) {
        return new NTTrafficInfoNullCondition(context);
    }

    public boolean isValidCondition() {
        return true;
    }

    private void init() {
        // mIsVisible starts false, so setVisible(true) passes the equality check. mFineEnabled is
        // not set here and stays false.
        setVisible(true);
        clearTrafficRoadTypeFilter();
        setTrafficLayerType(LayerOrder.OVER_ROUTE_LAYER);
        // mDataType starts null, so NONE differs from it and the switch clears all three source
        // flags.
        setTrafficInfoDataType(InfoSourceFilter.NONE);
        setTrafficLineInfoMode(RouteStyle.DEFAULT);
        setTrafficRegulationVisible(true);
        setTrafficInfoZoomRange(
                new FloatRange(DEFAULT_CONGESTION_MIN_ZOOM, DEFAULT_CONGESTION_MAX_ZOOM));
    }

    /**
     * With no listener set, changes are only stored.
     */
    private void update(boolean dataChanged) {
        if (mOnTrafficInfoStatusChangeListener != null) {
            mOnTrafficInfoStatusChangeListener.onChangeStatus(dataChanged);
        }
    }

    /**
     * 交通情報の道路種別設定を解除する.
     */
    public void clearTrafficRoadTypeFilter() {
        setTrafficRoadTypeFilter(null);
    }

    /**
     * 渋滞情報の描画順序列挙型.
     */
    public RoadRegulation.LayerOrder getTrafficLayerType() {
        return mLayerType;
    }

    /**
     * 渋滞情報描画順序設定.
     *
     * @param layertype 渋滞情報描画順序列挙型
     */
    public void setTrafficLayerType(RoadRegulation.LayerOrder layertype) {
        if (mLayerType == layertype) {
            return;
        }
        mLayerType = layertype;
        update(false);
    }

    /**
     * 交通情報のデータタイプ設定.
     *
     * @param datatype 交通情報データタイプ
     */
    public void setTrafficInfoDataType(RoadRegulation.InfoSourceFilter datatype) {
        // A null datatype that differs from the stored one reaches the switch, which throws
        // NullPointerException, so callers must pass a constant.
        if (mDataType == datatype) {
            return;
        }
        mDataType = datatype;
        // Example: PROBE enables only probe congestion, VICS enables VICS congestion and VICS
        // regulations, ALL enables all three, and NONE clears them. mDataType is stored before the
        // switch even when the default branch runs.
        switch (datatype) {
            case VICS:
                mTrafficCongestionVicsEnabled = true;
                mTrafficCongestionProbeEnabled = false;
                mTrafficRegulationVicsEnabled = true;
                break;
            case PROBE:
                mTrafficCongestionVicsEnabled = false;
                mTrafficCongestionProbeEnabled = true;
                mTrafficRegulationVicsEnabled = false;
                break;
            case ALL:
                mTrafficCongestionVicsEnabled = true;
                mTrafficCongestionProbeEnabled = true;
                mTrafficRegulationVicsEnabled = true;
                break;
            case NONE:
                mTrafficCongestionVicsEnabled = false;
                mTrafficCongestionProbeEnabled = false;
                mTrafficRegulationVicsEnabled = false;
                break;
            default:
                break;
        }
        update(true);
    }

    /**
     * 道路種別設定.
     *
     * @param filter 表示する道路種別
     */
    public void setTrafficRoadTypeFilter(RoadRegulation.RoadCategory filter) {
        if (mTrafficRoadTypeFilter == filter) {
            return;
        }
        mTrafficRoadTypeFilter = filter;
        update(false);
    }

    /**
     * 交通ラインの表示制御設定.
     *
     * @param mode 交通ラインのスタイルを設定
     */
    public void setTrafficLineInfoMode(RouteStyle mode) {
        if (mLineMode == mode) {
            return;
        }
        mLineMode = mode;
        update(true);
    }

    /**
     * 詳細の渋滞情報設定.
     *
     * @param enabled 詳細の渋滞情報を表示するか
     */
    public void setTrafficFineEnabled(boolean enabled) {
        if (mFineEnabled == enabled) {
            return;
        }
        mFineEnabled = enabled;
        update(true);
    }

    /**
     * 道路種別取得.
     *
     * @return 道路種別
     */
    public RoadRegulation.RoadCategory getTrafficRoadTypeFilter() {
        return mTrafficRoadTypeFilter;
    }

    /**
     * 交通ラインの表示制御取得.
     *
     * @return 交通ラインのスタイル
     */
    public RouteStyle getTrafficLineInfoMode() {
        return mLineMode;
    }

    /**
     * 詳細の渋滞情報設定.
     *
     * @return true:詳細渋滞情報表示
     */
    public boolean isTrafficFineEnabled() {
        return mFineEnabled;
    }

    /**
     * VICSによる渋滞情報を表示するか.
     *
     * @return true:表示する
     */
    boolean isTrafficCongestionVicsEnabled() {
        return mTrafficCongestionVicsEnabled;
    }

    /**
     * プローブによる渋滞情報を表示するか.
     *
     * @return true:プローブ情報を表示
     */
    boolean isTrafficCongestionProbeEnabled() {
        return mTrafficCongestionProbeEnabled;
    }

    /**
     * VICSによる交通規制情報を表示するか.
     *
     * @return true:表示する
     */
    boolean isTrafficRegulationVicsEnabled() {
        return mTrafficRegulationVicsEnabled;
    }

    /**
     * 渋滞情報ズーム範囲設定.
     *
     * @param range ズーム範囲
     */
    public void setTrafficInfoZoomRange(FloatRange range) {
        // There is no equality check here: each call stores a new FloatRange built from the
        // argument and notifies, even for an unchanged range.
        mTrafficInfoZoomRange = new FloatRange(range);
        update(false);
    }

    /**
     * 交通情報を表示するか設定.
     *
     * @param isVisible trueであれば交通情報を表示する
     */
    public void setVisible(boolean isVisible) {
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
        update(false);
    }

    /**
     * 交通情報が表示されているか.
     *
     * @return trueであれば交通情報が表示されている
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Package-private and final. It returns the held map itself, so changes made by the caller are
     * visible to this condition.
     */
    final Map<ClosureType, Integer> getTrafficRegulationIconMap() {
        return mTrafficRegulationIconMap;
    }

    /**
     * 交通規制情報を表示するか.
     */
    boolean isTrafficRegulationVisible() {
        return mIsTrafficRegulationVisible;
    }

    /**
     * 交通規制情報の表示設定を変更する.
     *
     * @param isVisible 表示設定
     */
    public void setTrafficRegulationVisible(boolean isVisible) {
        if (mIsTrafficRegulationVisible == isVisible) {
            return;
        }
        mIsTrafficRegulationVisible = isVisible;
        update(false);
    }

    /**
     * 交通情報が表示できるズーム倍率か判定する.
     *
     * @param zoom Zoom倍率
     * @return true:表示可、false:表示不可
     */
    boolean isTrafficInfoValidZoom(float zoom) {
        // A null range accepts every zoom. With the default 8 to 24 range, zoom 12 returns true
        // and zoom 5 returns false.
        if (mTrafficInfoZoomRange == null || mTrafficInfoZoomRange.contains(zoom)) {
            return true;
        }
        return false;
    }

    /**
     * 交通情報の更新間隔を設定.
     *
     * @param type 交通情報の更新間隔列挙型
     */
    public final void setUpdateInterval(UpdateTimerInterval type) {
        // The field starts at INTERVAL_5_MIN, so passing that value before any other change does
        // nothing.
        if (mUpdateIntervalType == type) {
            return;
        }
        mUpdateIntervalType = type;
        update(true);
    }

    /**
     * 交通情報の更新間隔を取得.
     *
     * @return 交通情報の更新間隔列挙型
     */
    UpdateTimerInterval getUpdateIntervalType() {
        return mUpdateIntervalType;
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    void setOnTrafficInfoStatusChangeListener(NTOnTrafficInfoStatusChangeListener l) {
        mOnTrafficInfoStatusChangeListener = l;
    }
}
