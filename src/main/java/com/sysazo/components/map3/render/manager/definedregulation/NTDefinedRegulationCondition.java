package com.sysazo.components.map3.render.manager.definedregulation;

import android.content.Context;

import map.layer2.FloatRange;
import map.regulation.RoadRegulation;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Request and display settings for defined regulations; setters notify the listener so the manager
 * can redraw or refetch.
 */
public class NTDefinedRegulationCondition {

    /**
     * Default zoom range applied in init, from 8 to 24.
     */
    private static final long DEFAULT_CONGESTION_MIN_ZOOM = 8;
    private static final long DEFAULT_CONGESTION_MAX_ZOOM = 24;

    private boolean mIsVisible;
    private FloatRange mZoomRange;

    private final Map<RoadRegulation.MotorcycleRegulationType, Integer> mDefinedRegulationIconMap;

    private Date mRequestDate;
    private Set<RoadRegulation.ClosureType> mRequestCategoryList;

    private NTOnDefinedRegulationStatusChangeListener mStatusChangeListener;

    private NTDefinedRegulationBikeSetting mBikeSetting;

    private Context mContext;

    public NTDefinedRegulationCondition(Context context) {
        this(context, null);
    }

    /**
     * The icon map is copied, so later changes to the caller's map have no effect; a null map
     * leaves it empty.
     */
    public NTDefinedRegulationCondition(Context context, Map<RoadRegulation.MotorcycleRegulationType, Integer> definedRegulationIconMap) {
        mDefinedRegulationIconMap = new HashMap<>();
        mRequestCategoryList = new HashSet<>();
        mContext = context;
        if (definedRegulationIconMap != null) {
            mDefinedRegulationIconMap.putAll(definedRegulationIconMap);
        }
        // Runs before any listener is set, so the defaults trigger no notification.
        init();
    }

    static NTDefinedRegulationCondition createNullCondition(Context context) {
        return new NTDefinedRegulationNullCondition(context);
    }

    private void init() {
        setVisible(true);
        setZoomRange(new FloatRange(DEFAULT_CONGESTION_MIN_ZOOM, DEFAULT_CONGESTION_MAX_ZOOM));
    }

    /**
     * update.
     *
     * @param isRefersh refresh
     */
    private void update(boolean isRefersh) {
        // A true flag asks for a refresh that discards cached data; false only asks for a redraw.
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onChangeStatus(isRefersh);
        }
    }

    /**
     * Clear request date.
     */
    public void clearRequestDate() {
        setRequestDate(null);
    }

    /**
     * Get bike.
     * bike設定が無いとnullになるので注意
     *
     * @return bike
     */
    public NTDefinedRegulationBikeSetting getBikeSetting() {
        return mBikeSetting;
    }

    Map<RoadRegulation.MotorcycleRegulationType, Integer> getDefinedRegulationIconMap() {
        return mDefinedRegulationIconMap;
    }

    /**
     * Get date.
     *
     * @return date
     */
    public Date getRequestDate() {
        return mRequestDate;
    }

    Set<RoadRegulation.ClosureType> getRequestRegulationCategoryList() {
        return mRequestCategoryList;
    }

    /**
     * Whether the zoom is in range or not.
     *
     * @param zoom zoom level
     * @return Valid: True
     */
    boolean isValidZoom(float zoom) {
        // A null range accepts every zoom, though init and setZoomRange always leave a range set.
        if (mZoomRange == null) {
            return true;
        } else if (mZoomRange.contains(zoom)) {
            return true;
        }
        return false;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Whether this is visible or not.
     *
     * @return Visible: True
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Set bike.
     *
     * @param bike bike
     */
    public void setBikeSetting(NTDefinedRegulationBikeSetting bike) {
        mBikeSetting = bike;
        update(true);
    }

    /**
     * Set status changelistener.
     *
     * @param statusChangeListener Status changelistener
     */
    void setOnStatusChangeListener(NTOnDefinedRegulationStatusChangeListener statusChangeListener) {
        mStatusChangeListener = statusChangeListener;
    }

    /**
     * Specify date.
     * When null is specified, the real time is displayed.
     *
     * @param requestDate Request date
     */
    public void setRequestDate(Date requestDate) {
        // Compared by reference, so an equal but distinct Date still triggers a refresh.
        if (mRequestDate == requestDate) {
            return;
        }
        mRequestDate = requestDate;
        update(true);
    }

    /**
     * Specify the categories to request.
     *
     * @param categoryCodes Specify category code. Input of more than one is possible
     */
    public void setRequestRegulationCategoryList(List<RoadRegulation.ClosureType> categoryCodes) {
        // A null or empty list leaves the set empty; the manager then treats the condition as
        // invalid and shows nothing.
        mRequestCategoryList.clear();
        if (categoryCodes == null || categoryCodes.isEmpty()) {
            update(true);
        } else {
            mRequestCategoryList.addAll(categoryCodes);
            update(true);
        }
    }

    /**
     * Show.
     *
     * @param visible Set visible
     */
    public void setVisible(boolean visible) {
        if (mIsVisible == visible) {
            return;
        }
        mIsVisible = visible;
        update(false);
    }

    /**
     * Specify the range of the zoom.
     *
     * @param zoomRange Zoom range
     */
    public void setZoomRange(FloatRange zoomRange) {
        // Copies the range so the caller cannot alter it afterwards; always notifies, even when
        // the range is unchanged.
        mZoomRange = new FloatRange(zoomRange);
        update(false);
    }

    interface NTOnDefinedRegulationStatusChangeListener {
        /**
         * Call back when the request is changed.
         *
         * @param isRefresh not update, but refresh
         */
        void onChangeStatus(boolean isRefresh);
    }

    /**
     * Null object.
     */
    public static class NTDefinedRegulationNullCondition extends NTDefinedRegulationCondition {

        public NTDefinedRegulationNullCondition(Context context) {
            super(context);
        }

        @Override
        Map<RoadRegulation.MotorcycleRegulationType, Integer> getDefinedRegulationIconMap() {
            // Fresh empty collections are returned, so changes made by callers are never kept.
            return new HashMap<>();
        }

        @Override
        Set<RoadRegulation.ClosureType> getRequestRegulationCategoryList() {
            return new HashSet<>();
        }

        @Override
        public Date getRequestDate() {
            return null;
        }

        @Override
        public boolean isValid() {
            return false;
        }

        @Override
        final boolean isValidZoom(float zoom) {
            return false;
        }

        @Override
        public boolean isVisible() {
            return false;
        }

        @Override
        void setOnStatusChangeListener(NTDefinedRegulationCondition.NTOnDefinedRegulationStatusChangeListener statusChangeListener) {
        }
    }
}
