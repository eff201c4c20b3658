/*
 * Draws live or historical traffic congestion, detailed congestion ("fine") and regulation
 * overlays on the GL map, driven by a condition object, a camera-based tile list and a periodic
 * broadcast. On each frame, updateCamera first applies any pending condition change, then
 * updateTrafficInfo rebuilds painters when zoom, day/night mode or line mode changes. It then
 * diffs the visible tiles' cached items against the currently shown sets for each of the three
 * kinds, adding and removing layer sources accordingly. The three helpers own the fetched data
 * caches, keyed by tile and tagged with a request ID that clearCache resets. init must run before
 * any frame or clear, because the layers it assigns are dereferenced without null checks.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.map.view.MapViewController.DateListener;
import app.map.view.MapViewController.TrafficListener;
import map.regulation.MapRefreshType;
import map.regulation.RoadRegulation.CongestionState;
import map.regulation.RoadRegulation.DayNightMode;
import map.regulation.RoadRegulation.InfoSource;
import map.regulation.RoadRegulation.LayerOrder;
import map.regulation.RoadRegulation.ClosureType;
import map.regulation.RoadRegulation.RoadCategory;
import map.regulation.RoadRegulation.RouteStyle;
import app.map.host.GLMapCamera;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.view.overlay.OverlayType;
import map.view.overlay.PaletteOverlay;
import app.map.overlay.OverlayLayer;
import app.map.overlay.TrafficRegulationLabel;
import app.traffic.congestion.CongestionLayer;
import app.traffic.congestion.CongestionSegment;
import overlay.trafficdetail.TrafficDetailLayer;
import overlay.trafficregulation.TrafficRegulationLayer;
import map.state.TileCodeUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficCongestionHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficFineHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.helper.NTTrafficRegulationHelper;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionPainterCreator;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficCongestionPainterHolder;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficRegulationPainterCreator;
import com.sysazo.components.map3.render.manager.trafficinfo.tool.NTTrafficRegulationPainterHolder;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficCongestionItem;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficFineItem;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficRegulationItem;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * 交通情報描画元
 */
public class NTTrafficInfoManager extends NTAbstractGLManager implements INTTrafficInfoManager {

    /** 交通情報表示を行うズーム下限値 */
    private static final float SHOW_MIN_ZOOM_LEVEL = 8;
    /** リクエストIDの設定無し値 */
    private static final int NO_REQUEST_ID = -1;

    /** 交通渋滞ヘルパー */
    private final NTTrafficCongestionHelper mCongestionHelper;
    /** 交通情報詳細ヘルパー */
    private final NTTrafficFineHelper mFineHelper;
    /** 交通規制ヘルパー */
    private final NTTrafficRegulationHelper mRegulationHelper;

    /**
     * Scratch sets reused on every frame to compute which items leave and which enter the display,
     * so no new sets are allocated per frame; their contents only matter within one update call.
     */
    private Set<NTTrafficCongestionItem> mRemoveCongestionItemList = new HashSet<>();
    private Set<NTTrafficCongestionItem> mAddCongestionItemList = new HashSet<>();
    private Set<NTTrafficFineItem> mRemoveFineItemList = new HashSet<>();
    private Set<NTTrafficFineItem> mAddFineItemList = new HashSet<>();
    private Set<NTTrafficRegulationItem> mRemoveRegulationItemList = new HashSet<>();
    private Set<NTTrafficRegulationItem> mAddRegulationItemList = new HashSet<>();

    /** 渋滞情報塗りつぶしレイヤ */
    private CongestionLayer mCongestionLayer;
    /** 渋滞情報詳細レイヤ */
    private TrafficDetailLayer mFineLayer;
    /** 規制レイヤ */
    private TrafficRegulationLayer mRegulationLayer;
    /** 規制ラベルレイヤ */
    private OverlayLayer mImageLabelLayer;
    /** パレット制御 */
    private PaletteOverlay mPaletteHandler;

    /** 交通情報オンオフ設定 */
    private NTTrafficInfoCondition mCondition;
    /** 交通情報用更新フラグ */
    private MapRefreshType mConditionState;

    /** 渋滞用ペイント生成クラス */
    private NTTrafficCongestionPainterCreator mCongestionPainterCreator;
    /** 規制用ペイント生成クラス */
    private NTTrafficRegulationPainterCreator mRegulationPainterCreator;

    /** 渋滞用ペイント保持クラス */
    private NTTrafficCongestionPainterHolder mCongestionPainterHolder;
    /** 規制用ペイント保持クラス */
    private NTTrafficRegulationPainterHolder mRegulationPainterHolder;

    /** 前回のズームレベル */
    private int mLastZoomLevel;
    /** 前回の昼夜モード */
    private DayNightMode mLastDayNightMode;
    /** 前回の線種指定 */
    private RouteStyle mLastLineMode;

    /** 渋滞情報表示更新フラグ */
    private boolean mIsUpdateLine;
    /** 渋滞情報表示フラグ */
    private boolean mIsRunning;

    /** 渋滞情報過去表示用リクエスト時間 */
    private Date mRequestDate;
    /** 渋滞情報過去表示用結果時間 */
    private Date mResultDate;

    /** リクエストID */
    private long mRequestId;
    /** 更新状態 */
    private boolean mIsUpdating;
    /** 渋滞情報タップ可能フラグ */
    private boolean mCongestionClickable;
    /** 交通規制情報タップ可能フラグ */
    private boolean mRegulationClickable;
    /** 現在表示している渋滞データリスト */
    private Set<NTTrafficCongestionItem> mShowCongestionItemList;
    /** 現在表示しているFINEデータリスト */
    private Set<NTTrafficFineItem> mShowFineItemList;
    /** 現在表示している規制データリスト */
    private Set<NTTrafficRegulationItem> mShowRegulationDataList;

    /** 交通情報リスナ */
    private TrafficListener mOnTrafficInfoClickListener;
    /** 交通情報写し用コールバック */
    private DateListener mTrafficInfoCallback;
    /** 交通情報更新用ブロードキャスト */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Each broadcast for the registered interval action drops all cached and shown traffic
        // data and requests a redraw, so the next frame fetches fresh data under a new request ID.
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTrafficInfo();
        }
    };

    /**
     * Starts with a null-object condition so mCondition is never null and condition checks need no
     * null guard. A last zoom of -1 and null last modes cannot match any real frame, which forces
     * painters to be built on the first drawn frame. Layers stay unset until init.
     */
    public NTTrafficInfoManager(MapLayerHost mapGLContext,
                                INTTrafficCongestionLoader trafficCongestionSource,
                                INTTrafficRegulationLoader trafficAccSource,
                                INTTrafficFineLoader trafficAccDetailSource
    ) {
        super(mapGLContext);

        mCongestionHelper = new NTTrafficCongestionHelper(mapGLContext, this, trafficCongestionSource);
        mFineHelper = new NTTrafficFineHelper(mapGLContext, this, trafficAccDetailSource);
        mRegulationHelper = new NTTrafficRegulationHelper(mapGLContext, this, trafficAccSource);

        mCongestionPainterHolder = new NTTrafficCongestionPainterHolder();
        mRegulationPainterHolder = new NTTrafficRegulationPainterHolder();

        mConditionState = MapRefreshType.NONE;
        mCondition = NTTrafficInfoCondition.createNullCondition(mapGLContext);

        mCongestionPainterCreator = new NTTrafficCongestionPainterCreator(mapGLContext);
        mRegulationPainterCreator = new NTTrafficRegulationPainterCreator(mapGLContext);

        mLastZoomLevel = -1;
        mLastDayNightMode = null;
        mLastLineMode = null;

        mIsUpdateLine = false;
        mIsRunning = false;

        mRequestId = NO_REQUEST_ID;
        mIsUpdating = false;
        mCongestionClickable = false;
        mRegulationClickable = false;

        mShowCongestionItemList = new HashSet<>();
        mShowFineItemList = new HashSet<>();
        mShowRegulationDataList = new HashSet<>();

        mRequestDate = null;
        mResultDate = null;

        mOnTrafficInfoClickListener = null;
    }

    /**
     * 交通情報設定の変更を反映する。
     */
    private void checkConditionUpdate(GL11 gl, MapRenderData renderData) {
        // NONE means no condition change is pending since the last frame, so nothing is reapplied.
        if (mConditionState == MapRefreshType.NONE) {
            return;
        }

        // A whole change discards all cached and shown data, forces a painter rebuild on the next
        // update, and re-registers the broadcast receiver because the new condition may use a
        // different interval action.
        if (mConditionState == MapRefreshType.REFRESH) {
            clearCache();
            mIsUpdateLine = true;
            if (mIsUpdating) {
                startUpdate();
            }
        }

        // Both REFRESH and UPDATE reapply the cheap display settings (layer order, road type
        // filter, regulation icon visibility) to what is already shown, without refetching.
        if (mConditionState == MapRefreshType.REFRESH
                || mConditionState == MapRefreshType.UPDATE) {
            // ノードレイヤの設定更新。
            setTrafficLayer(mCondition.getTrafficLayerType());
            // 交通情報種別指定の設定更新
            setTrafficRoadTypeFilter(mCondition.getTrafficRoadTypeFilter());
            // 交通規制アイコンの描画有効設定
            setTrafficRegulationLabelVisible(mCondition.isTrafficRegulationVisible());
        }

        // Cleared only after applying, so a change arriving between frames is picked up on the
        // next call.
        mConditionState = MapRefreshType.NONE;
    }

    /**
     * Resetting the request ID to NO_REQUEST_ID makes the next updateTrafficInfo stamp a fresh
     * nanoTime ID, separating new requests from ones issued before the clear.
     */
    private synchronized void clearCache() {
        mRequestId = NO_REQUEST_ID;
        clearShowItems();
        mCongestionHelper.clearCache();
        mFineHelper.clearCache();
        mRegulationHelper.clearCache();
    }

    /**
     * Removes every shown item from its layers and empties the shown sets but leaves helper caches
     * intact, so items can reappear without refetching. Each congestion item has two sources (VICS
     * primary, probe secondary); each regulation item has labels in the overlay layer plus a line
     * layer, and both must be removed.
     */
    private synchronized void clearShowItems() {
        if (!mShowCongestionItemList.isEmpty()) {
            for (NTTrafficCongestionItem showItem : mShowCongestionItemList) {
                mCongestionLayer.removeSource(showItem.getVicsCongestionSegmentGroup());
                mCongestionLayer.removeSecondarySource(showItem.getProbeCongestionSegmentGroup());
            }
            mShowCongestionItemList.clear();
        }
        if (!mShowFineItemList.isEmpty()) {
            for (NTTrafficFineItem showItem : mShowFineItemList) {
                mFineLayer.removeLayer(showItem.getVicsFineSegmentGroup());
            }
            mShowFineItemList.clear();
        }
        if (!mShowRegulationDataList.isEmpty()) {
            //描画破棄タイミング
            for (NTTrafficRegulationItem removeItem : mShowRegulationDataList) {
                List<TrafficRegulationLabel> list = removeItem.getRegulationLabelList();
                for(TrafficRegulationLabel label : list){
                    mImageLabelLayer.removeItem(label);
                }
                mRegulationLayer.removeLayer(removeItem.getRegulationItem());
            }
            mShowRegulationDataList.clear();
        }
    }

    /** 引数の道路種別が表示対象かどうかを判定する */
    private synchronized boolean isShowRoadType(RoadCategory type) {
        // A null filter means no road type restriction, so every type is shown; otherwise only the
        // exact matching category passes.
        RoadCategory filterType = mCondition.getTrafficRoadTypeFilter();
        if (filterType == null) {
            return true;
        }
        return filterType.equals(type);
    }

    private void setTrafficLayer(LayerOrder layerOrder) {
        // Delegates the layer order from the condition to the renderer helper.
        getMapGLRendererHelper().relayGesture(layerOrder);
    }

    private void setTrafficRegulationLabelVisible(boolean visible) {
        // Icons are shown only if regulation labels are enabled and the label's road type passes
        // the current filter; this only touches items already shown, while new items get
        // visibility in updateTrafficRegulation.
        for (NTTrafficRegulationItem item : mShowRegulationDataList) {
            List<TrafficRegulationLabel> list = item.getRegulationLabelList();
            for(TrafficRegulationLabel label : list){
                label.setIconVisible(visible && isShowRoadType(label.getRegulationData().getRoadType()));
            }
        }
    }

    private void setTrafficRoadTypeFilter(RoadCategory type) {
        // The same road type filter is pushed to all three layers so congestion, detail and
        // regulation lines stay consistent.
        mCongestionLayer.setDisplayMode(type);
        mFineLayer.setDisplayMode(type);
        mRegulationLayer.setDisplayMode(type);
    }

    private void startUpdate() {
        // Unregisters first so the receiver is never registered twice, and so an invalid condition
        // leaves no registration behind.
        stopUpdate();
        if (!mCondition.isValidCondition()) {
            return;
        }

        // The broadcast action comes from the condition's update interval type, so the refresh
        // cadence follows the current condition.
        final String action = mCondition.getUpdateIntervalType().action;
        IntentFilter intentFilter = new IntentFilter(action);
        mMapGLContext.registerReceiver(mBroadcastReceiver, intentFilter);
        mIsUpdating = true;
    }

    private void stopUpdate() {
        // mIsUpdating tracks whether the receiver is registered, so unregister is only called
        // after a matching register.
        if (!mIsUpdating) {
            return;
        }
        mMapGLContext.unregisterReceiver(mBroadcastReceiver);
        mIsUpdating = false;
    }

    private synchronized void updateResultDate() {
        // Only in live mode (no historical request date). The current time is truncated to the
        // minute, e.g. 10:15:42.300 becomes 10:15:00.000, and the callback fires only when that
        // minute differs from the stored result date, so repeated calls within one minute post
        // nothing.
        if (mRequestDate == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (mResultDate == null || mResultDate.getTime() != calendar.getTimeInMillis()) {
                // 当日ならその時の時:分時点のもの
                updateResultDate(calendar.getTimeInMillis());
            }
        }
    }

    private synchronized void updateTrafficCongestion(NTNvGLCamera camera, List<String> tileList) {
        // Congestion is shown only when the condition is visible and the zoom is valid for
        // traffic; VICS and probe are then enabled independently, and the helper is told both
        // flags along with the request ID, date and tiles.
        final boolean isValid = mCondition.isVisible() && mCondition.isTrafficInfoValidZoom(camera.getTileZoomLevel());
        final boolean isVisibleVics = isValid && mCondition.isTrafficCongestionVicsEnabled();
        final boolean isVisibleProbe = isValid && mCondition.isTrafficCongestionProbeEnabled();
        mCongestionHelper.update(mRequestId, mRequestDate, tileList, isVisibleVics, isVisibleProbe);

        mRemoveCongestionItemList.clear();
        mRemoveCongestionItemList.addAll(mShowCongestionItemList);
        mAddCongestionItemList.clear();

        // Cached items for visible tiles are collected only if at least one source is visible;
        // otherwise the add set stays empty and everything shown gets removed below. Tiles with no
        // cached data yet are skipped.
        if (isVisibleProbe | isVisibleVics) {
            for (String tile : tileList) {
                NTTrafficCongestionItem cacheData = mCongestionHelper.getCacheData(tile);
                if (cacheData != null) {
                    mAddCongestionItemList.add(cacheData);
                }
            }
        }

        // Set difference, e.g. shown {A,B} and visible {B,C}: remove becomes {A} and add becomes
        // {C}, while B stays in the layer untouched.
        mRemoveCongestionItemList.removeAll(mAddCongestionItemList);
        mAddCongestionItemList.removeAll(mShowCongestionItemList);

        for (NTTrafficCongestionItem removeItem : mRemoveCongestionItemList) {
            //描画破棄タイミング
            mCongestionLayer.removeSource(removeItem.getVicsCongestionSegmentGroup());
            mCongestionLayer.removeSecondarySource(removeItem.getProbeCongestionSegmentGroup());
        }
        for (NTTrafficCongestionItem addItem : mAddCongestionItemList) {
            // Newly added items take the current clickable flag, since
            // setTrafficCongestionClickable only updates items already shown at the time it was
            // called.
            addItem.setClickable(mCongestionClickable);
            //描画準備タイミング
            mCongestionLayer.addSource(addItem.getVicsCongestionSegmentGroup());
            mCongestionLayer.addSecondarySource(addItem.getProbeCongestionSegmentGroup());
        }
        // After this the shown set equals the visible set, {B,C} in the example above.
        mShowCongestionItemList.removeAll(mRemoveCongestionItemList);
        mShowCongestionItemList.addAll(mAddCongestionItemList);
    }

    private synchronized void updateTrafficFine(NTNvGLCamera camera, List<String> tileList) {
        // Detail lines need the condition visible, fine info enabled and a valid zoom, and
        // additionally VICS congestion enabled.
        final boolean isVisible = mCondition.isVisible() && mCondition.isTrafficFineEnabled() && mCondition.isTrafficInfoValidZoom(camera.getTileZoomLevel());

        // 渋滞が非表示ならVICSも非表示
        final boolean isVisibleVics = isVisible && mCondition.isTrafficCongestionVicsEnabled();
        mFineHelper.update(mRequestId, tileList, isVisibleVics);

        mRemoveFineItemList.clear();
        mRemoveFineItemList.addAll(mShowFineItemList);
        mAddFineItemList.clear();

        // A detail item is added only for tiles whose congestion item is also cached, so detail
        // never appears on a tile lacking congestion data.
        if (isVisibleVics) {
            for (String tile : tileList) {
                NTTrafficCongestionItem congestionData = mCongestionHelper.getCacheData(tile);
                if (congestionData != null) {
                    NTTrafficFineItem cacheData = mFineHelper.getCacheData(tile);
                    if (cacheData != null) {
                        mAddFineItemList.add(cacheData);
                    }
                }
            }
        }

        // Same diff as for congestion: items no longer visible are removed from the layer, only
        // items not yet shown are added, and shown ends equal to visible.
        mRemoveFineItemList.removeAll(mAddFineItemList);
        mAddFineItemList.removeAll(mShowFineItemList);

        for (NTTrafficFineItem removeItem : mRemoveFineItemList) {
            //描画破棄タイミング
            mFineLayer.removeLayer(removeItem.getVicsFineSegmentGroup());
        }
        for (NTTrafficFineItem addItem : mAddFineItemList) {
            //描画準備タイミング
            mFineLayer.addLayer(addItem.getVicsFineSegmentGroup());
        }
        mShowFineItemList.removeAll(mRemoveFineItemList);
        mShowFineItemList.addAll(mAddFineItemList);
    }

    /**
     * Below zoom 8 or while stopped, shown items are removed but caches are kept, so returning to
     * a valid zoom can redraw from cache.
     */
    private void updateTrafficInfo(GL11 gl, MapRenderData renderData) {
        final GLMapCamera camera = renderData.getCamera();
        float zoomLevel = camera.getTileZoomLevel();
        if (zoomLevel < SHOW_MIN_ZOOM_LEVEL || !mIsRunning) {
            clearShowItems();
            return;
        }

        // A new request ID is taken from System.nanoTime only after a clear, so all requests until
        // the next clear share one ID.
        if (mRequestId == NO_REQUEST_ID) {
            mRequestId = System.nanoTime();
        }

        final DayNightMode dayNightMode = mPaletteHandler.getDayNightMode();
        final RouteStyle lineMode = mCondition.getTrafficLineInfoMode();
        // Painters depend on the integer zoom, e.g. 12.3 to 12.9 keeps painters while 12.9 to 13.0
        // rebuilds them; a day/night change, a line mode change or the refresh flag also forces a
        // rebuild.
        final int currentZoomLevel = (int) zoomLevel;
        //  前回とズームレベルが違ったら更新
        if (currentZoomLevel != mLastZoomLevel || dayNightMode != mLastDayNightMode || lineMode != mLastLineMode || mIsUpdateLine) {
            //  渋滞穴開け色更新
            mCongestionPainterHolder.dispose(gl);
            //描画準備タイミング
            mCongestionPainterHolder = mCongestionPainterCreator.createPainterHolder(currentZoomLevel, dayNightMode, lineMode);
            // VICS painters drive the main congestion lines and probe painters the outline lines,
            // each set per road category for three congestion states.
            mCongestionLayer.setNormalMainPainters(
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadCategory.ORDINARY, CongestionState.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadCategory.ORDINARY, CongestionState.CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadCategory.ORDINARY, CongestionState.JAM));
            mCongestionLayer.setExpressMainPainters(
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadCategory.EXPRESS, CongestionState.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadCategory.EXPRESS, CongestionState.CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadCategory.EXPRESS, CongestionState.JAM));

            mCongestionLayer.setNormalOutlinePainters(
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadCategory.ORDINARY, CongestionState.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadCategory.ORDINARY, CongestionState.CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadCategory.ORDINARY, CongestionState.JAM));
            mCongestionLayer.setExpressOutlinePainters(
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadCategory.EXPRESS, CongestionState.SUPER_CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadCategory.EXPRESS, CongestionState.CONGESTION),
                    mCongestionPainterHolder.getPainterList(InfoSource.PROBE, RoadCategory.EXPRESS, CongestionState.JAM));

            // The same road type list and offset/variation values are shared with the detail layer
            // below so both draw at matching widths.
            mCongestionLayer.setEnabledTypes(mCongestionPainterHolder.getDetailRoadTypeList());
            mCongestionLayer.setOffsets(mCongestionPainterHolder.getOrdinaryOffset(), mCongestionPainterHolder.getOrdinaryVariation(), mCongestionPainterHolder.getExpressOffset(), mCongestionPainterHolder.getExpressVariation());

            //  渋滞詳細穴開け色更新
            mFineLayer.setOrdinaryPainters(mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadCategory.ORDINARY, CongestionState.FINE));
            // Detail lines use the FINE state painters from the same congestion holder that was
            // just rebuilt.
            mFineLayer.setExpressPainters(mCongestionPainterHolder.getPainterList(InfoSource.VICS, RoadCategory.EXPRESS, CongestionState.FINE));
            mFineLayer.setEnabledRoadTypes(mCongestionPainterHolder.getDetailRoadTypeList());
            mFineLayer.setWidths(mCongestionPainterHolder.getOrdinaryOffset(), mCongestionPainterHolder.getOrdinaryVariation(), mCongestionPainterHolder.getExpressOffset(), mCongestionPainterHolder.getExpressVariation());

            //  規制更新
            mRegulationPainterHolder.dispose(gl);
            //描画準備タイミング
            mRegulationPainterHolder = mRegulationPainterCreator.createPainterHolder(currentZoomLevel, dayNightMode, lineMode);
            // The previous regulation painters are disposed with the GL context before
            // replacement, then the new per-category painters and widths go to the regulation
            // layer.
            mRegulationLayer.setOrdinaryPainters(mRegulationPainterHolder.getPainterList(RoadCategory.ORDINARY));
            mRegulationLayer.setExpressPainters(mRegulationPainterHolder.getPainterList(RoadCategory.EXPRESS));
            mRegulationLayer.setWidths(mRegulationPainterHolder.getOrdinaryOffset(), mRegulationPainterHolder.getOrdinaryVariation(), mRegulationPainterHolder.getExpressOffset(), mRegulationPainterHolder.getExpressVariation());

            // Stored only after a full rebuild, so the next frame compares against the values the
            // painters were built for.
            mIsUpdateLine = false;
            mLastZoomLevel = currentZoomLevel;
            mLastDayNightMode = dayNightMode;
            mLastLineMode = lineMode;
        }

        // The camera's mesh scale is clamped to a request span (see convertRequestScale) and used
        // to truncate the drawn mesh codes into the tile list shared by all three updates.
        int aroundSpan = convertRequestScale(camera.getMeshScale());
        List<String> tileList = TileCodeUtils.truncateCodes(renderData.getDrawRectMeshArray(), aroundSpan);
        // 渋滞
        updateTrafficCongestion(camera, tileList);
        // 渋滞詳細
        updateTrafficFine(camera, tileList);
        // 交通規制
        updateTrafficRegulation(camera, tileList);
    }

    /**
     * Regulations require the condition visible, regulation display enabled, VICS regulations
     * enabled and a valid zoom; otherwise all shown regulation items are removed.
     */
    private synchronized void updateTrafficRegulation(NTNvGLCamera camera, List<String> tileList) {
        final boolean isVisible = mCondition.isVisible()
                && mCondition.isTrafficRegulationVisible()
                && mCondition.isTrafficRegulationVicsEnabled()
                && mCondition.isTrafficInfoValidZoom(camera.getTileZoomLevel());
        mRegulationHelper.update(mRequestId, mRequestDate, tileList, isVisible);

        mRemoveRegulationItemList.clear();
        mRemoveRegulationItemList.addAll(mShowRegulationDataList);
        mAddRegulationItemList.clear();

        if (isVisible) {
            for (String tile : tileList) {
                NTTrafficRegulationItem cacheData = mRegulationHelper.getCacheData(tile);
                if (cacheData != null) {
                    mAddRegulationItemList.add(cacheData);
                }
            }
        }

        // Same diff as for congestion: stale items lose their labels and line layer, new items
        // gain both.
        mRemoveRegulationItemList.removeAll(mAddRegulationItemList);
        mAddRegulationItemList.removeAll(mShowRegulationDataList);

        for (NTTrafficRegulationItem removeItem : mRemoveRegulationItemList) {
            //描画破棄タイミング
            List<TrafficRegulationLabel> list = removeItem.getRegulationLabelList();
            for(TrafficRegulationLabel label : list){
                mImageLabelLayer.removeItem(label);
            }
            mRegulationLayer.removeLayer(removeItem.getRegulationItem());
        }
        for (NTTrafficRegulationItem addItem : mAddRegulationItemList) {
            List<TrafficRegulationLabel> list = addItem.getRegulationLabelList();
            for(TrafficRegulationLabel label : list){
                // Each new label takes the current clickable highlight and road-filter visibility
                // before it is added to the overlay layer.
                label.setHighlighted(mRegulationClickable);
                label.setIconVisible(isShowRoadType(label.getRegulationData().getRoadType()));
                mImageLabelLayer.addItem(label);
            }
            mRegulationLayer.addLayer(addItem.getRegulationItem());
        }
        // After this the shown set equals the visible set.
        mShowRegulationDataList.removeAll(mRemoveRegulationItemList);
        mShowRegulationDataList.addAll(mAddRegulationItemList);
    }

    public synchronized void clearCondition() {
        // Passing null swaps in a null condition, so the manager keeps working with traffic
        // effectively disabled.
        setCondition(null);
    }

    /**
     * Scans labels of shown regulation items only, skipping labels not ready. Squared distance is
     * compared with squared radius, avoiding a square root; a label exactly at the radius is
     * excluded, e.g. radius 100 excludes distance 100 but includes 99.9.
     */
    public synchronized List<NTTrafficRegulationData> getAroundTrafficRegulationData(
            NTGeoLocation center, double radius) {
        List<NTTrafficRegulationData> regulationData = new ArrayList<>();
        double rMet2 = radius * radius;
        for (NTTrafficRegulationItem item : mShowRegulationDataList) {
            List<TrafficRegulationLabel> labels = item.getRegulationLabelList();
            for(TrafficRegulationLabel label : labels){
                if (!label.isReady()) {
                    continue;
                }
                double distanceMet = NTLocationUtil.getDistance(center, label.getRegulationLocation());
                if ((distanceMet * distanceMet) < rMet2) {
                    regulationData.add(label.getRegulationData());
                }
            }
        }
        return regulationData;
    }

    @Override
    public synchronized Map<ClosureType, Integer> getRegulationIconMap() {
        // Icon mapping comes straight from the current condition, so it follows condition swaps.
        return mCondition.getTrafficRegulationIconMap();
    }

    public synchronized Date getResultDate() {
        return mResultDate;
    }

    @Override
    public void init() {
        // Layers and the palette handler are fetched here, not in the constructor; every update
        // and clear path dereferences them, so init must run first.
        mCongestionLayer = getGLLayerHelper().getCongestionLayer();
        mFineLayer = getGLLayerHelper().getTrafficDetailLayer();
        mRegulationLayer = getGLLayerHelper().getTrafficRegulationLayer();
        mImageLabelLayer = getGLLayerHelper().getOverlayLayer();
        mPaletteHandler = mMapGLContext.getEventLayer();
    }

    public boolean isTrafficCongestionClickable() {
        return mCongestionClickable;
    }

    public boolean isTrafficRegulationClickable() {
        return mRegulationClickable;
    }

    @Override
    public void notifyHandlerEvent(OverlayType id, Intent event) {
        // Only palette events matter; they request a redraw so the next frame can see a day/night
        // change and rebuild painters.
        switch (id) {
            case PALETTE:
                requestInvalidate();
                break;
            default:
                //何もしない。
        }
    }

    @Override
    public void onCongestionSegmentClick(CongestionSegment segment, NTGeoLocation tapPoint) {
        // A tap is forwarded only when a listener is set; otherwise it is ignored.
        if (mOnTrafficInfoClickListener != null) {
            mOnTrafficInfoClickListener.onCongestion(segment.getCongestionData(), tapPoint);
        }
    }

    @Override
    public synchronized void onDestroy() {
        // The receiver is unregistered before caches clear, so no broadcast can refill data during
        // teardown.
        stopUpdate();
        clearCache();

        // Painter holders are disposed with a null GL argument here, whereas updateTrafficInfo
        // passes the live GL context.
        mCongestionPainterHolder.dispose(null);
        mRegulationPainterHolder.dispose(null);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Nothing extra happens on pause; periodic updates stay registered.
        super.onPause();
    }

    @Override
    public void onRegulationLabelClick(TrafficRegulationLabel iconLabel) {
        // Regulation taps reach the listener with the label's regulation data only when a listener
        // is set.
        if (mOnTrafficInfoClickListener != null) {
            mOnTrafficInfoClickListener.onRegulation(iconLabel.getRegulationData());
        }
    }

    @Override
    public void onStop() {
        // Stopping drops all data so a later start fetches fresh data; broadcast registration is
        // left as is.
        clearCache();
        super.onStop();
    }

    @Override
    public void onUnload() {
        // Painter holders are unloaded before the base class unload.
        mCongestionPainterHolder.unload();
        mRegulationPainterHolder.unload();
        super.onUnload();
    }

    public synchronized void refreshTrafficInfo() {
        // Clears everything and invalidates; the next frame then takes a new request ID and
        // refetches.
        clearCache();
        requestInvalidate();
    }

    @Override
    public void requestInvalidate() {
        // Invalidation only marks the view for redraw; actual work happens in updateCamera.
        invalidate();
    }

    @Override
    public void requestUpdateResultDate() {
        // Exposed for other components to refresh the live-mode result minute.
        updateResultDate();
    }

    public synchronized void setCondition(NTTrafficInfoCondition condition) {
        // Identity comparison, so passing the same object again does nothing, even if its settings
        // changed; those changes arrive through the listener.
        if (mCondition == condition) {
            return;
        }

        // 前のオブジェクトに対する変更を通知しないようにする。
        mCondition.setOnTrafficInfoStatusChangeListener(null);
        // A new condition always means a full refresh on the next frame.
        mConditionState = MapRefreshType.REFRESH;

        if (condition != null) {
            // Partial changes raise the state to UPDATE only if the pending state's value is below
            // UPDATE's, so a pending state with an equal or higher value is not lowered; whole
            // changes always set REFRESH.
            condition.setOnTrafficInfoStatusChangeListener(new NTTrafficInfoCondition.NTOnTrafficInfoStatusChangeListener() {
                @Override
                public void onChangeStatus(boolean isWholeChanged) {
                    synchronized (NTTrafficInfoManager.this) {
                        if (isWholeChanged) {
                            mConditionState = MapRefreshType.REFRESH;
                        } else {
                            if (mConditionState.value < MapRefreshType.UPDATE.value) {
                                mConditionState = MapRefreshType.UPDATE;
                            }
                        }
                    }
                    // Redraw is requested outside the lock, after the state change, so the next
                    // frame applies it.
                    requestInvalidate();
                }
            });
            mCondition = condition;
        } else {
            mCondition = NTTrafficInfoCondition.createNullCondition(mMapGLContext);
        }

        requestInvalidate();
    }

    public synchronized void setOnTrafficInfoClickListener(TrafficListener onClickListener) {
        // Both kinds become clickable whenever a listener is set, including a null one.
        setTrafficCongestionClickable(true);
        setTrafficRegulationClickable(true);

        mOnTrafficInfoClickListener = onClickListener;
    }

    public synchronized void setTrafficCongestionClickable(boolean clickable) {
        // An unchanged value is ignored; otherwise the flag is pushed to shown items, and new
        // items pick it up when added.
        if (mCongestionClickable == clickable) {
            return;
        }

        mCongestionClickable = clickable;
        for (NTTrafficCongestionItem data : mShowCongestionItemList) {
            data.setClickable(mCongestionClickable);
        }
    }

    public synchronized void setTrafficInfoCallback(DateListener trafficInfoListener) {
        // The callback is read inside posted runnables, so replacing or clearing it also affects
        // posts already queued.
        mTrafficInfoCallback = trafficInfoListener;
    }

    public synchronized void setTrafficRegulationClickable(boolean clickable) {
        // Same pattern as congestion: only shown labels update now; later labels get the flag when
        // added.
        if (mRegulationClickable == clickable) {
            return;
        }

        mRegulationClickable = clickable;
        for (NTTrafficRegulationItem data : mShowRegulationDataList) {
            List<TrafficRegulationLabel> labelList = data.getRegulationLabelList();
            for(TrafficRegulationLabel label : labelList){
                label.setHighlighted(mRegulationClickable);
            }
        }
    }

    public synchronized void startTrafficInfo() {
        // Live mode: no request date, so updateResultDate() tracks the current minute, and
        // periodic broadcast refresh starts.
        mIsRunning = true;

        mRequestDate = null;
        mResultDate = null;

        refreshTrafficInfo();
        startUpdate();
    }

    public synchronized void stopTrafficInfo() {
        // The display stops, data is cleared, and periodic refresh is unregistered.
        mIsRunning = false;

        mRequestDate = null;
        mResultDate = null;

        refreshTrafficInfo();
        stopUpdate();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData renderData) {
        // Pending condition changes are applied before drawing, even when the condition is
        // invalid.
        checkConditionUpdate(gl, renderData);

        if (!mCondition.isValidCondition()) {
            return;
        }

        updateTrafficInfo(gl, renderData);
    }

    /**
     * Historical mode: the date is copied so later changes to the caller's object have no effect,
     * the result date is set to it at once, and periodic refresh stops since past data does not
     * change.
     */
    public synchronized void startTrafficInfo(Date requestDate) {
        mIsRunning = true;
        mRequestDate = new Date(requestDate.getTime());
        updateResultDate(requestDate.getTime());

        refreshTrafficInfo();
        stopUpdate();
    }

    /**
     * 結果取得時間を更新する。UIスレッドでの処理を意識する。
     */
    private synchronized void updateResultDate(final long updateTime) {
        // The result date is stored synchronously; only the callback is deferred.
        mResultDate = new Date(updateTime);
        if (mTrafficInfoCallback == null) {
            return;
        }

        // デフォルトハンドラでUIスレッドの処理にする。
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTrafficInfoCallback != null) {
                    mTrafficInfoCallback.onDate(new Date(updateTime));
                }
            }
        });
    }

    /**
     * リクエストスケールをタイルスケールに変換。
     */
    private int convertRequestScale(int requestScale) {
        // Clamps the scale: 2 or more becomes 2, 0 or 1 becomes 0, and negatives pass through
        // unchanged, e.g. 5 gives 2, 1 gives 0 and -3 gives -3.
        if (requestScale >= 2) {
            return 2;
        }

        if (requestScale >= 0) {
            return 0;
        }

        return requestScale;
    }

}
