/*
 * Draws defined road regulations for the visible map tiles as two-tone stroke segments with label
 * overlays. Each updateCamera call applies any pending condition change, clears everything when
 * the manager is disabled or the condition is unusable, gets the detail date from the calendar
 * handler, then compares the helper's cached items with those shown and adds or removes labels and
 * segment groups. Setters and callbacks only change flags under the manager's lock and call
 * invalidate, so the real work happens on the next camera update. A broadcast receiver is
 * registered in onStart and removed in onStop, and it moves the request date forward only in
 * real-time mode.
 */
package com.sysazo.components.map3.render.manager.definedregulation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.map.view.MapViewController;
import app.render.stroke.SolidStroke;
import app.render.stroke.StrokeStyle;
import map.regulation.MapRefreshType;
import map.regulation.RoadRegulation;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.view.overlay.HolidayOverlay;
import app.map.overlay.OverlayLayer;
import app.map.overlay.RegulationLabel;
import app.render.route.RouteStrokeLayer;
import map.state.TileCodeUtils;

import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;
import com.sysazo.components.map3.render.manager.definedregulation.helper.NTDefinedRegulationHelper;
import com.sysazo.components.map3.render.manager.definedregulation.type.NTDefinedRegulationItem;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class NTDefinedRegulationManager extends NTAbstractGLManager {

    /**
     * Sentinel for no active request. updateDefinedRegulation replaces it with System.nanoTime(),
     * and clearCache puts it back so the next frame starts a new request.
     */
    private static final int NO_REQUEST_ID = -1;

    /**
     * Both this floor and the condition's own zoom range must pass; at tile zoom 7.5 the shown
     * items are cleared whatever range the condition has.
     */
    private static final float SHOW_MIN_ZOOM_LEVEL = 8;

    /**
     * These widths are multiplied by display density in init; with density 2 they become 10.6 and
     * 7.0.
     */
    private static final float OUTLINE_WIDTH = 5.3f;
    private static final float INLINE_WIDTH = 3.5f;

    private static final int OUTLINE_COLOR = 0xffffff; // 白
    private static final int INLINE_COLOR = 0x282828; // 黒

    /**
     * Fetches and caches items by tile code, and reports back through the listener built in
     * createDefinedRegulationManagerListener.
     */
    private final NTDefinedRegulationHelper mHelper;

    // Whether the definition regulation is displayed or not
    private boolean mIsEnabled;

    private boolean mClickable;

    // request ID
    private long mRequestId;

    private NTDefinedRegulationCondition mCondition;
    /**
     * Pending change from the condition. REFRESH makes checkConditionUpdate recheck the date and
     * clear the cache, while UPDATE only leads to a redraw.
     */
    private MapRefreshType mConditionState;

    /**
     * The show set holds the items currently placed on the layers; the add and remove sets are
     * scratch sets that are cleared and refilled on each update.
     */
    private Set<NTDefinedRegulationItem> mShowItemList;
    private Set<NTDefinedRegulationItem> mAddItemList;
    private Set<NTDefinedRegulationItem> mRemoveItemList;

    /**
     * mDetailDate is looked up from mRequestDate in updateCamera; setting it to null forces a new
     * lookup.
     */
    private Date mRequestDate;
    private NTMapDetailDate mDetailDate;

    private RouteStrokeLayer mDefinedRegulationLayer;
    private OverlayLayer mImageLabelLayer;

    private HolidayOverlay mCalenderHandler;

    private List<StrokeStyle> mStrokeStyleList;

    // Flag to delete cache after changing a condition
    private boolean mIsRequireClearCache;

    // Whether the date is real time or not
    private boolean mIsRealTime;

    private MapViewController.DefinedRegulationListener mOnClickListener;

    public NTDefinedRegulationManager(MapLayerHost engineHost, INTDefinedRegulationLoader loader) {
        super(engineHost);
        mHelper = new NTDefinedRegulationHelper(engineHost, createDefinedRegulationManagerListener(), loader);

        mConditionState = MapRefreshType.NONE;
        // Placeholder condition until one is set
        mCondition = NTDefinedRegulationCondition.createNullCondition(engineHost);
        mIsEnabled = false;
        mClickable = false;

        mRequestId = NO_REQUEST_ID;
        mShowItemList = new HashSet<>();
        mAddItemList = new HashSet<>();
        mRemoveItemList = new HashSet<>();

        mRequestDate = null;
        mDetailDate = null;

        mStrokeStyleList = new ArrayList<>();

        mIsRequireClearCache = false;
        mIsRealTime = false;

        mOnClickListener = null;
    }

    /**
     * For example, when the condition date goes from null to a fixed date, real-time mode is
     * switched off, that date is copied and mDetailDate is reset so the next updateCamera looks it
     * up again.
     */
    private void checkConditionUpdate() {
        if (mConditionState == MapRefreshType.NONE) {
            return;
        }
        if (mConditionState == MapRefreshType.REFRESH) {
            // Switch between real time and a specified date
            if (mCondition.getRequestDate() != null) {
                if (mIsRealTime) {
                    mIsRealTime = false;
                }
                // If the same date is given again, the resolved mDetailDate is kept and only the
                // cache is cleared.
                if (mRequestDate == null || !mCondition.getRequestDate().equals(mRequestDate)) {
                    mRequestDate = mCondition.getRequestDate();
                    mDetailDate = null;
                }
            } else {
                if (!mIsRealTime) {
                    mIsRealTime = true;
                    mDetailDate = null;
                    // Real time starts from the current moment; later moments come from
                    // requestDateUpdate when the broadcast arrives.
                    mRequestDate = new Date();
                }
            }
            // Every REFRESH clears the cache, even when the date has not changed, because
            // bike-setting and category changes also arrive as REFRESH.
            clearCache();
        }
        // UPDATE ends up here with nothing more to do, since the listener has already called
        // invalidate.
        mConditionState = MapRefreshType.NONE;
    }

    /**
     * キャッシュと表示を破棄.
     */
    private synchronized void clearCache() {
        mRequestId = NO_REQUEST_ID;
        clearShowItems();
        mHelper.clearCache();
    }

    /**
     * Removes items from the layers but keeps the helper cache and the request ID, so items can be
     * shown again once zoom returns to range.
     */
    private synchronized void clearShowItems() {
        if (!mShowItemList.isEmpty()) {
            for (NTDefinedRegulationItem item : mShowItemList) {
                for (RegulationLabel label : item.getLabelList()) {
                    mImageLabelLayer.removeItem(label);
                }
                mDefinedRegulationLayer.removeSegmentGroup(item.getMultiSegment());
            }
            mShowItemList.clear();
        }
    }

    /**
     * Each method is synchronized on this listener object rather than on the manager, and
     * clearCache then also takes the manager's lock.
     */
    private NTDefinedRegulationManagerListener createDefinedRegulationManagerListener() {
        return new NTDefinedRegulationManagerListener() {
            @Override
            public synchronized NTDefinedRegulationBikeSetting getBikeSetting() {
                return mCondition.getBikeSetting();
            }

            @Override
            public synchronized Set<RoadRegulation.ClosureType> getRegulationCategoryList() {
                return mCondition.getRequestRegulationCategoryList();
            }

            @Override
            public synchronized Map<RoadRegulation.MotorcycleRegulationType, Integer> getRegulationIconMap() {
                return mCondition.getDefinedRegulationIconMap();
            }

            @Override
            public synchronized boolean isDefinedRegulationClickable() {
                return mClickable;
            }

            @Override
            public synchronized void notifyStatusUpdate() {
                // Only causes a redraw; new helper data is picked up in the next
                // updateDefinedRegulation.
                invalidate();
            }

            @Override
            public synchronized void notifyUpdateMetadata() {
                // A metadata change drops the request ID, the shown items and the helper cache all
                // at once.
                clearCache();
            }

            @Override
            public synchronized void onDefinedRegulationLabelClick(RegulationLabel label) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDefinedRegulation(label.getLocation2(), label.getRegulationData());
                }
            }
        };
    }

    /**
     * The null condition fails isValid, and an empty category set or icon map also stops drawing;
     * updateCamera then clears the cache.
     */
    private boolean isValidCondition() {
        return mCondition.isValid()
                && mCondition.isVisible()
                && !mCondition.getRequestRegulationCategoryList().isEmpty()
                && !mCondition.getDefinedRegulationIconMap().isEmpty();
    }

    /**
     * The updated date hour alarm.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With a fixed date the timer broadcast is ignored.
            if (mIsRealTime) {
                requestDateUpdate();
            }
        }
    };

    /**
     * Update time display.
     */
    private synchronized void requestDateUpdate() {
        mRequestDate = new Date();
        mDetailDate = null;
        // The cache is cleared later in updateDefinedRegulation, and only once zoom is within
        // range; until then the flag stays set.
        mIsRequireClearCache = true;
        invalidate();
    }

    /**
     * Regulation update setup.
     *
     * @param gl GL
     * @param render Drawing information obtained from the map drawing system
     */
    private void updateDefinedRegulation(GL11 gl, MapRenderData render) {

        NTNvCamera camera = render.getCamera();
        float zoom = camera.getTileZoomLevel();

        // Lowest regulation display zoom level
        if (zoom < SHOW_MIN_ZOOM_LEVEL || !mCondition.isValidZoom(zoom)) {
            // Erase because it is not the display range of regulation
            clearShowItems();
            // This return comes before the clear-cache flag is handled, so a pending clear waits
            // until zoom is back in range.
            return;
        }

        // Data refresh flag processing
        if (mIsRequireClearCache) {
            clearCache();
            mIsRequireClearCache = false;
        }

        // Data for the regulation display time is missing.
        if (mDetailDate == null) {
            // Shown items stay as they are while the calendar has no detail date for the request
            // date.
            return;
        }

        // Create request ID
        if (mRequestId == NO_REQUEST_ID) {
            // One ID is used for every frame until clearCache resets it.
            mRequestId = System.nanoTime();
        }

        // A mesh scale of 3 becomes 2, 1 becomes 0, and -1 stays -1.
        int scale = convertRequestScale(camera.getMeshScale());
        List<String> tileCodeList = TileCodeUtils.truncateCodes(render.getDrawRectMeshArray(), scale);

        // Data acquisition
        mHelper.update(mRequestId, tileCodeList, mDetailDate);

        // Construction management list to be deleted
        mRemoveItemList.clear();
        // With {A,B} shown and the cache returning {B,C}, the remove set ends as {A}, the add set
        // as {C}, and the shown set as {B,C}.
        mRemoveItemList.addAll(mShowItemList);

        mAddItemList.clear();
        // Building the management list to be added
        for (String tileCode : tileCodeList) {
            NTDefinedRegulationItem item = mHelper.getCacheData(tileCode);
            if (item != null) {
                mAddItemList.add(item);
            }
        }

        // Neutralization of management list to be deleted and management list to be added
        mRemoveItemList.removeAll(mAddItemList);
        // Items already shown are taken out of the add set so their labels and segments are not
        // added twice.
        mAddItemList.removeAll(mShowItemList);

        // Deletion process
        for (NTDefinedRegulationItem item : mRemoveItemList) {
            for (RegulationLabel label : item.getLabelList()) {
                mImageLabelLayer.removeItem(label);
            }
            mDefinedRegulationLayer.removeSegmentGroup(item.getMultiSegment());
        }

        // Add processing
        for (NTDefinedRegulationItem item : mAddItemList) {
            for (RegulationLabel label : item.getLabelList()) {
                // Highlighting is set only when a label is added, so a change in clickable state
                // needs a cache clear before labels are re-added with the new value.
                label.setHighlighted(mClickable);
                mImageLabelLayer.addItem(label);
            }
            mDefinedRegulationLayer.addSegmentGroup(item.getMultiSegment());
        }

        // Management objects to be held are updated
        mShowItemList.removeAll(mRemoveItemList);
        mShowItemList.addAll(mAddItemList);
    }

    private int convertRequestScale(int zoom) {
        if (zoom >= 2)
            return 2;
        if (zoom >= 0)
            return 0;
        return zoom;
    }

    /**
     * The layers stored here are used by clearShowItems and updateDefinedRegulation, so init must
     * run before either of them.
     */
    @Override
    public void init() {
        // Layer storage
        mDefinedRegulationLayer = getGLLayerHelper().getRouteStrokeLayer();
        mImageLabelLayer = getGLLayerHelper().getOverlayLayer();
        mCalenderHandler = mMapGLContext.getRouteLayer();

        // Setting line rendering
        float density = mMapGLContext.getResources().getDisplayMetrics().density;

        // Outline first, then inline, in the order given to setRouteData.
        mStrokeStyleList.add(new SolidStroke(OUTLINE_WIDTH * density, OUTLINE_COLOR));
        mStrokeStyleList.add(new SolidStroke(INLINE_WIDTH * density, INLINE_COLOR));

        mDefinedRegulationLayer.setRouteData(mStrokeStyleList);
    }

    public synchronized boolean isEnable() {
        return mIsEnabled;
    }

    @Override
    public synchronized void onDestroy() {
        // cache deletion
        clearCache();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        // Time alarm setting
        IntentFilter filter = new IntentFilter((RoadRegulation.HourlyUpdateTimerInterval.INTERVAL_HOUR.action));
        // Registered here and unregistered in onStop, so these two calls must stay paired.
        mMapGLContext.registerReceiver(mBroadcastReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        // cache deletion
        clearCache();
        // Alarm release
        mMapGLContext.unregisterReceiver(mBroadcastReceiver);
        super.onStop();
    }

    @Override
    public void onUnload() {
        super.onUnload();
    }

    public synchronized void setClickable(boolean isClickable) {
        if (mClickable == isClickable) {
            return;
        }
        mClickable = isClickable;
        // The cache clear removes and re-adds labels so that setHighlighted takes the new state.
        mIsRequireClearCache = true;
        invalidate();
    }

    /**
     * Set a regulation.
     *
     * @param condition regulation
     */
    public synchronized void setCondition(NTDefinedRegulationCondition condition) {
        if (mCondition == condition) {
            return;
        }
        // Detaches the old condition; the null condition ignores this call.
        mCondition.setOnStatusChangeListener(null);
        // Update request with new criteria
        mConditionState = MapRefreshType.REFRESH;

        // Update the criteria
        if (condition != null) {
            condition.setOnStatusChangeListener(new NTDefinedRegulationCondition.NTOnDefinedRegulationStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean isRefresh) {
                    // Locks the manager, not the listener, because mConditionState is also read
                    // under the manager lock in updateCamera.
                    synchronized (NTDefinedRegulationManager.this) {
                        if (isRefresh) {
                            mConditionState = MapRefreshType.REFRESH;
                        } else {
                            // Compares the value field so a pending REFRESH is never lowered to
                            // UPDATE.
                            if (mConditionState.value < MapRefreshType.UPDATE.value) {
                                mConditionState = MapRefreshType.UPDATE;
                            }
                        }
                    }
                    invalidate();
                }
            });
            mCondition = condition;
        } else {
            // Replaces null with the null condition, so mCondition is never null.
            mCondition = NTDefinedRegulationCondition.createNullCondition(mMapGLContext);
        }

        invalidate();
    }

    /**
     * Set whether to display regulation or not.
     *
     * @param isEnabled Set whether to display regulation or not
     */
    public synchronized void setEnabled(boolean isEnabled) {
        if (mIsEnabled == isEnabled) {
            return;
        }
        mIsEnabled = isEnabled;
        invalidate();
    }

    public synchronized void setOnClickListener(MapViewController.DefinedRegulationListener listener) {
        mOnClickListener = listener;
        // Any call, even one with a null listener, turns clickability on.
        setClickable(true);
    }

    /**
     * Callback of the camera update.
     *
     * @param gl GL
     * @param render Drawing information obtained from the map drawing system
     */
    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData render) {

        // Pending condition changes are applied first so that the validity check and the date
        // lookup below use the current condition.
        checkConditionUpdate();

        if (!mIsEnabled || !isValidCondition()) {
            clearCache();
            return;
        }

        // The lookup runs once for each request date; checkConditionUpdate and requestDateUpdate
        // reset mDetailDate to trigger it again.
        if (mDetailDate == null && mRequestDate != null) {
            mDetailDate = mCalenderHandler.getDetailDate(mRequestDate);
        }

        updateDefinedRegulation(gl, render);

    }
}
