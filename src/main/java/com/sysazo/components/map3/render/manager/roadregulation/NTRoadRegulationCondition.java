/*
 * Holds the display settings for road regulations: visibility, vehicle parameters, icon group,
 * zoom range and refresh interval. setVehicleParam and setVisible report their changes through
 * update to at most one package-private listener, passing true for a vehicle change and false for
 * a visibility change. The second constructor fills the defaults: visible, zoom range 15 to 24,
 * and an interval of 5 * 60 * 1000 = 300000. With no listener set, changes are only stored.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import android.content.Context;

import map.layer2.FloatRange;

/**
 * 道路規制をどのような条件で表示するかを表すクラス.
 */
public class NTRoadRegulationCondition {

    /**
     * ズームの最大値の初期値.
     */
    private static final long DEFAULT_MAX_ZOOM = 24;

    /**
     * ズームの最小値の初期値.
     */
    private static final long DEFAULT_MIN_ZOOM = 15;

    /**
     * 更新間隔の初期値.
     */
    private static final int DEFAULT_UPDATE_MAX_INTERVAL_TIME = 5 * 60 * 1000;

    private Context mContext;
    /**
     * Only one listener is held; setting a new one replaces the old one.
     */
    NTOnRoadRegulationStatusChangeListener mOnRoadRegulationStatusChangeListener;

    /**
     * 規制アイコン.
     */
    private NTRoadRegulationIconGroup mIconGroup;

    /**
     * 道路規制の車両情報.
     */
    private NTRoadRegulationVehicleParam mVehicleParam;

    private boolean mIsVisible;

    /**
     * 表示時の拡大率設定.
     */
    private FloatRange mZoomRange;

    /**
     * 更新頻度.
     */
    private int mUpdateMaxIntervalTime;

    public NTRoadRegulationCondition(Context context) {
        this(context, new NTRoadRegulationIconGroup());
    }

    /**
     * The flag goes to the listener unchanged; without a listener nothing happens.
     */
    private void update(boolean isRegu) {
        if (mOnRoadRegulationStatusChangeListener != null) {
            mOnRoadRegulationStatusChangeListener.onChangeStatus(isRegu);
        }
    }

    final NTRoadRegulationIconGroup getRoadRegulationIconMap() {
        return mIconGroup;
    }

    final int getUpdateMaxIntervalTime() {
        return mUpdateMaxIntervalTime;
    }

    /**
     * 車両情報取得.
     *
     * @return 車両情報
     */
    public NTRoadRegulationVehicleParam getVehicleParam() {
        return mVehicleParam;
    }

    /**
     * The bounds come from mZoomRange, which is 15 to 24 unless changed.
     */
    final boolean isValidZoom(float zoom) {
        return mZoomRange.contains(zoom);
    }

    /**
     * 道路規制表示フラグ.
     *
     * @return 表示設定
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    final void setOnRoadRegulationsStatusChangeListener(NTOnRoadRegulationStatusChangeListener onRoadRegulationStatusChangeListener) {
        mOnRoadRegulationStatusChangeListener = onRoadRegulationStatusChangeListener;
    }

    /**
     * 車両情報を設定.
     *
     * @param vehicleParam 車両情報
     */
    public void setVehicleParam(NTRoadRegulationVehicleParam vehicleParam) {
        // Keeps its own copy made with the copy constructor, and always notifies with true, even
        // if the new values equal the old ones; a null argument throws NullPointerException inside
        // the copy constructor.
        mVehicleParam = new NTRoadRegulationVehicleParam(vehicleParam);
        update(true);
    }

    public void setVisible(boolean isVisible) {
        // The listener is called only when the value really changes, so calling setVisible(true)
        // twice in a row notifies nothing.
        if (mIsVisible != isVisible) {
            mIsVisible = isVisible;
            update(false);
        }
    }

    public NTRoadRegulationCondition(Context context, NTRoadRegulationIconGroup iconGroup) {
        mContext = context;
        mIconGroup = iconGroup;
        mIsVisible = true;
        // The long constants are widened to float here, giving the range 15.0 to 24.0.
        mZoomRange = new FloatRange(DEFAULT_MIN_ZOOM, DEFAULT_MAX_ZOOM);
        mUpdateMaxIntervalTime = DEFAULT_UPDATE_MAX_INTERVAL_TIME;
    }

    /**
     * 表示条件が変更された際のリスナー.
     */
    interface NTOnRoadRegulationStatusChangeListener {
        /**
         * isRegu is true after a vehicle change and false after a visibility change.
         */
        void onChangeStatus(boolean isRegu);
    }

}
