/*
 * Draws bus routes per map mesh. On each camera update with a valid condition, it swaps the route
 * lists on the layer to match the visible meshes found in the LRU cache, asks the loader for meta
 * and main data, and queues main results that are already stored locally as creation tasks. A
 * single background thread turns one task at a time into BusRouteItem lists, using line info from
 * the callback, and caches them; its invalidate() call then triggers another update that shows
 * them. A request ID, reset on every cache clear, lets the worker drop results built under an
 * older condition. Most state is guarded by the manager's monitor.
 */
package com.sysazo.components.map3.render.manager.busroute;

import android.text.TextUtils;

import app.map.view.MapViewController;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import app.busroute.BusRouteItem;
import app.busroute.BusRouteLayer;
import app.util.LruCache;

import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteKey;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteProperty;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.request.NTBusRouteMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufFeature;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufLineGeometry;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufRoot;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.busroute.type.NTBusRouteItem;
import com.sysazo.components.map3.render.manager.busroute.type.NTBusRouteMainLoadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * バスルートを描画するマネージャクラス
 */
public class NTBusRouteManager extends NTAbstractGLManager implements BusRouteItem.RouteClickListener, NTBusRouteLineInfo.NTBusRouteLineInfoChangeStatusListener {

    /**
     * The cache starts with room for one mesh; updateBusRoute raises it each update through
     * jumpUpCapacity with the number of visible meshes.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;
    private static final int DEFAULT_CACHE_JUMP_UP_SCALE = 1;
    /**
     * Sentinel for "no request running": updateBusRoute replaces it with System.nanoTime() and
     * clearCache puts it back.
     */
    private static final int NO_REQUEST_ID = -1;

    //データ取得
    private INTBusRouteLoader mBusRouteLoader;
    //クリック可否
    private boolean mClickable;
    //描画条件
    private NTBusRouteCondition mCondition;
    //メタリクエストキャッシュ
    private NTBusRouteMetaRequestResult mMetaResult;
    //メインリクエストキャッシュ
    private final LruCache<String, NTBusRouteItem> mCache;
    //削除予定リスト
    private final Set<List<BusRouteItem>> mRemoveList;
    //追加予定リスト
    private final Set<List<BusRouteItem>> mAddList;

    //Layer
    private BusRouteLayer mBusRouteLayer;

    //表示中ルート
    private Set<List<BusRouteItem>> mShowList;
    //生成スレッド
    private final ExecutorService mCreateExecutor;
    //生成ルートアイテムリスト
    private LinkedList<NTBusRouteMainLoadTask> mCreateTaskList;
    //生成中か
    private volatile boolean mIsCreatorBusy;
    //生成中のタスク(これが空の場合は生成していない)
    private NTBusRouteMainLoadTask mCreatingTask;
    //リクエストキー
    private NTBusRouteKey mRequestKey;
    //リクエストID
    private long mRequestId;

    /**
     * Without mCallback, createBusRouteMultiSegment returns before building anything, because the
     * callback supplies the line info for each route.
     */
    private MapViewController.BusRouteCallback mCallback;
    private MapViewController.BusRouteListener mOnBusRouteClickListener;


    public NTBusRouteManager(MapLayerHost mapLayerHost, INTBusRouteLoader busRouteLoader) {
        super(mapLayerHost);
        mBusRouteLoader = busRouteLoader;
        mCache = new LruCache<String, NTBusRouteItem>(DEFAULT_CACHE_SIZE);
        // An item pushed out of the cache is destroyed here, the same way clearCache destroys the
        // items that remain.
        mCache.setListener(new LruCache.EvictionListener<String, NTBusRouteItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTBusRouteItem> areaSymbol) {
                areaSymbol.getValue().destroy();
            }
        });
        mRemoveList = new HashSet<List<BusRouteItem>>();
        mAddList = new HashSet<List<BusRouteItem>>();
        // A single thread fits mIsCreatorBusy: at most one creation job is submitted at a time.
        mCreateExecutor = Executors.newSingleThreadExecutor();
        mCreateTaskList = new LinkedList<NTBusRouteMainLoadTask>();
        // Starting from a null-object condition keeps mCondition non-null, so setCondition can
        // detach its listener without a null check.
        mCondition = NTBusRouteCondition.createNullCondition();
        mRequestId = NO_REQUEST_ID;
        mShowList = new HashSet<List<BusRouteItem>>();
        mOnBusRouteClickListener = null;
    }

    /**
     * Resetting the request ID makes a worker that is still running discard its result at the
     * checks in createBusRouteMultiSegment, and the next update assigns a fresh ID. Pending tasks
     * and shown routes are dropped, then every cached item is destroyed.
     */
    private synchronized void clearCache() {
        mRequestId = NO_REQUEST_ID;
        mCreateTaskList.clear();
        clearShowItems();
        for (NTBusRouteItem areaSymbol : mCache.values()) {
            areaSymbol.destroy();
        }
        mCache.clear();
    }

    private synchronized void clearShowItems() {
        // The early return means no layer access happens while nothing is shown, for example
        // before init has set mBusRouteLayer.
        if (mShowList.isEmpty()) {
            return;
        }
        for (List<BusRouteItem> routes : mShowList) {
            mBusRouteLayer.removeRoutes(routes);
        }
        mShowList.clear();
    }

    @Override
    public void init() {
        // Every method that touches mBusRouteLayer with shown routes or a condition relies on this
        // having run.
        mBusRouteLayer = getGLLayerHelper().getBusRouteLayer();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData mapRenderData) {
        // An invalid condition skips the whole update and leaves the layer as it is, whereas a
        // failing isValidCondition check in updateBusRoute clears the shown routes.
        if (!mCondition.isValid()) {
            return;
        }
        updateBusRoute(mapRenderData);
    }

    /**
     * All four checks must pass: visible, zoom in range, a non-empty request course-type set and a
     * non-empty show course-type set.
     */
    private boolean isValidCondition(float zoom) {
        if (!mCondition.isVisible()) {
            return false;
        }
        if (!mCondition.isValidZoom(zoom)) {
            return false;
        }
        if (mCondition.getRequestCourseTypeSet().isEmpty()) {
            return false;
        }

        if (mCondition.getShowCourseTypeSet().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * メッシュに応じたバスルートの生成、描画を行う
     * @param mapRenderData
     */
    private void updateBusRoute(MapRenderData mapRenderData) {
        if (mRequestKey == null || !isValidCondition(mapRenderData.getCamera().getTileZoomLevel())) {
            //有効な条件でないので表示中アイテムをクリア
            clearShowItems();
            return;
        }
        //RequestId
        if (mRequestId == NO_REQUEST_ID) {
            // After a clear this gives a new ID, so tasks queued under the old ID no longer match
            // and are dropped.
            mRequestId = System.nanoTime();
        }
        //メタを取得
        fetchMetaRequestIfNeeded();
        List<String> meshCodeList = Arrays.asList(mapRenderData.getDrawRectMeshArray());
        //キャッシュ容量の増加
        mCache.jumpUpCapacity(meshCodeList.size() * DEFAULT_CACHE_JUMP_UP_SCALE);
        //リストの作成と描画
        updateSegment(meshCodeList);
        //メインの取得
        fetchMainRequestIfNeeded(mRequestId, meshCodeList);
        //生成
        tryCreateBusRouteMultiSegment(mRequestId);
    }

    /**
     * Set difference between shown and wanted lists. Example: shown {A,B}, cache holds lists for
     * meshes giving B and C, so remove = {A}, add = {C}, and shown ends as {B,C}; B is left
     * untouched on the layer.
     */
    private void updateSegment(List<String> meshCodeList) {
        //削除アイテムのリストを作成
        mRemoveList.clear();
        mRemoveList.addAll(mShowList);
        //追加アイテムのリストを作成
        mAddList.clear();
        for (String meshCode : meshCodeList) {
            NTBusRouteItem areaSymbol = mCache.get(meshCode);
            if (areaSymbol == null) {
                continue;
            }
            mAddList.add(areaSymbol.getBusRouteMultiSegmentList());
        }
        //削除リストから追加リストと重複しているアイテムを排除
        mRemoveList.removeAll(mAddList);
        //追加リストから表示中のアイテムを削除
        mAddList.removeAll(mShowList);
        //削除リストに入っているものを削除
        for (List<BusRouteItem> removeBusRouteList : mRemoveList) {
            mBusRouteLayer.removeRoutes(removeBusRouteList);
        }
        //追加リストに入っているものを追加
        for (List<BusRouteItem> addBusRouteList : mAddList) {
            mBusRouteLayer.addRoutes(addBusRouteList);
        }
        //削除リストに入っているものを表示中のリストから削除
        mShowList.removeAll(mRemoveList);
        //追加リストに入っているものを表示中のリストに追加
        mShowList.addAll(mAddList);
    }

    /**
     * メインリクエストの取得を行う
     * ローカルインサート済みのデータが見つかった場合は生成タスクリストに追加
     * 見つからなかった場合はリクエストキューに登録
     * @param meshCodeList
     */
    private void fetchMainRequestIfNeeded(long requestId, List<String> meshCodeList) {
        for (String meshCode : meshCodeList) {
            NTBusRouteMainRequestParam mainParam = new NTBusRouteMainRequestParam(meshCode, mRequestKey);
            // A mesh that is already queued for creation or already cached is never requested
            // twice. On a local miss, a later update picks the mesh up again once the loader has
            // stored its data.
            if (hasMesh(meshCode) || mCache.containsKey(meshCode)) {
                continue;
            }
            NTBusRouteMainRequestResult mainResult = mBusRouteLoader.getMainCacheData(mainParam);
            if (mainResult != null) {
                mCreateTaskList.add(new NTBusRouteMainLoadTask(requestId, mainResult));
            } else {
                mBusRouteLoader.addMainRequestQueue(mainParam);
            }
        }
    }

    /**
     * Linear scan by mesh name; a task stays in the list while it is being built, so this also
     * covers the mesh in progress.
     */
    private boolean hasMesh(final String meshCode) {
        for (NTBusRouteMainLoadTask task : mCreateTaskList) {
            if (TextUtils.equals(meshCode, task.getMeshName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * メタリクエストの取得を行う
     * ローカルインサート済みのデータが見つかった場合はメタデータとして保持
     * 見つからなかった場合はリクエストキューに登録
     */
    private void fetchMetaRequestIfNeeded() {
        // The held meta is kept while the loader reports its serial as the latest. Otherwise the
        // request carries the old serial, or none on the first call; a local hit replaces the held
        // meta and a miss is queued.
        if (mMetaResult != null) {
            String metaSerial = mMetaResult.getMetaInfo().getSerial();
            if (mBusRouteLoader.isLatestMeta(metaSerial)) {
                return;
            }
        }
        // メタリクエスト設定
        NTBusRouteMetaRequestParam metaParam;
        if (mMetaResult == null) {
            metaParam = new NTBusRouteMetaRequestParam();
        } else {
            String metaSerial = mMetaResult.getMetaInfo().getSerial();
            metaParam = new NTBusRouteMetaRequestParam(metaSerial);
        }

        // ローカルのインサート済みデータ取得
        NTBusRouteMetaRequestResult metaResult = mBusRouteLoader.getMetaCacheData(metaParam);
        if (metaResult != null) {
            mMetaResult = metaResult;
        } else {
            // 最新のものではない場合、メタを取得開始
            mBusRouteLoader.addMetaRequestQueue(metaParam);
        }
    }


    /**
     * コース生成
     * @param requestId リクエストID
     */
    private void tryCreateBusRouteMultiSegment(final long requestId) {
        // The flag is set before submitting and cleared only after the job ends, so each job
        // handles one task and its invalidate() causes the next update to submit the next task.
        if (!mIsCreatorBusy && !mCreateTaskList.isEmpty() && !mCreateExecutor.isShutdown()) {
            mIsCreatorBusy = true;
            mCreateExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    createBusRouteMultiSegment(requestId);
                    mIsCreatorBusy = false;
                    invalidate();
                }
            });
        }
    }

    /**
     * Runs on the worker thread. The task is read under the lock but stays in the list until the
     * end, and the build itself runs outside the lock.
     */
    private void createBusRouteMultiSegment(long requestId) {
        synchronized (this) {
            // 条件が異なる時は処理を中断する
            if (mRequestId != requestId) {
                return;
            }
            if (mCreateTaskList.isEmpty()) {
                return;
            }
            mCreatingTask = mCreateTaskList.getFirst();
        }

        // With no callback the task stays queued and is retried on a later job.
        if (mCallback == null) {
            return;
        }

        // A task stamped with an older request ID is removed without building anything.
        if (mCreatingTask == null || requestId != mCreatingTask.getRequestId()) {
            mCreateTaskList.remove(mCreatingTask);
            return;
        }
        List<BusRouteItem> busRouteMultiSegmentList = new ArrayList<BusRouteItem>();
        Map<NTBusRouteProperty, List<NTGeoBufRoot>> geoBufMap = mCreatingTask.getMainInfo().getGeoBufMap();
        for (Map.Entry<NTBusRouteProperty, List<NTGeoBufRoot>> routeMultiSegment : geoBufMap.entrySet()) {
            List<NTGeoBufRoot> roots = routeMultiSegment.getValue();
            // Property groups with no geometry produce no route item.
            if (roots == null || roots.isEmpty()) {
                continue;
            }
            NTBusRouteProperty property = routeMultiSegment.getKey();

            NTBusRouteData routeData = NTBusRouteData.builder()
                    .companyId(property.getCompanyId())
                    .companyName(property.getCompanyName())
                    .courseDir(property.getCourseDir())
                    .courseType(property.getCourseType())
                    .courseId(property.getCourseId())
                    .courseNumber(property.getCourseNumber())
                    .courseSeqNo(property.getCourseSeqNo())
                    .maxSectionDistance(property.getMaxSectionDistance())
                    .build();
            // The callback decides which routes get drawn: a null line info skips this route.
            NTBusRouteLineInfo lineInfo = mCallback.getLineInfo(routeData);
            if (lineInfo == null) {
                continue;
            }
            // Status changes of the line info reach onChangeStatus, which redraws the map.
            lineInfo.setOnChangeStatusListener(this);
            BusRouteItem busRouteItem = new BusRouteItem();
            for (NTGeoBufRoot root : roots) {
                // Only the first feature of each root is read, and roots without line geometry add
                // no segment.
                NTGeoBufLineGeometry lineGeometry = ((NTGeoBufFeature) root.getFeatures().get(0)).getGeometry().asLineGeometry();
                if (lineGeometry == null) {
                    continue;
                }
                busRouteItem.addSegment(lineGeometry.getLocationList());
            }
            busRouteItem.setRouteData(routeData);
            // Item visibility follows the clickable flag, which is why setClickable rebuilds
            // everything.
            busRouteItem.setVisible(mClickable);
            busRouteItem.setClickListener(this);
            busRouteItem.setLineInfo(lineInfo);
            busRouteMultiSegmentList.add(busRouteItem);
        }
        NTBusRouteItem busRouteItem = new NTBusRouteItem();
        busRouteItem.setBusRouteMultiSegmentList(busRouteMultiSegmentList);
        synchronized (this) {
            // The ID is checked again because a clear may have run during the build; a stale
            // result is destroyed instead of cached, and the task is removed in both cases.
            if (mRequestId == requestId) {
                mCache.put(mCreatingTask.getMeshName(), busRouteItem);
            } else {
                busRouteItem.destroy();
            }
            mCreateTaskList.remove(mCreatingTask);
            mCreatingTask = null;
        }
    }


    /**
     * クリック可否の変更
     * @param clickable
     */
    public synchronized void setClickable(boolean clickable) {
        // Only a real change clears the cache, so later updates rebuild the items with the new
        // visibility.
        if (mClickable == clickable) {
            return;
        }
        mClickable = clickable;
        clearCache();
    }

    public synchronized boolean isClickable() {
        return mClickable;
    }

    public synchronized void setBusRouteCallback(final MapViewController.BusRouteCallback callback) {
        // Compared by reference; a new callback forces a full rebuild so the items take their line
        // info from it.
        if (mCallback == callback) {
            return;
        }
        mCallback = callback;
        clearCache();
        invalidate();
    }

    /**
     * 表示するバスルートの条件を設定する
     *
     * @param condition バスルート表示条件
     */
    public synchronized void setCondition(final NTBusRouteCondition condition) {
        if (mCondition == condition) {
            return;
        }

        // Detaching the old listener stops a replaced condition from clearing this manager's
        // cache.
        mCondition.setOnBusRouteChangeListener(null);
        mRequestKey = null;

        if (condition != null) {
            // The request key is built from the request course types only; the show course types
            // are passed to the layer as a filter.
            mRequestKey = new NTBusRouteKey(condition.getRequestCourseTypeSet());
            condition.setOnBusRouteChangeListener(new NTBusRouteCondition.NTOnBusRouteStatusChangeListener() {
                @Override
                public void onChangeStatus(NTBusRouteCondition busRouteCondition, boolean isClear) {
                    synchronized (NTBusRouteManager.this) {
                        // Only a change flagged as clearing forces a rebuild; otherwise just the
                        // layer's course filter is updated.
                        if (isClear) {
                            clearCache();
                        }
                        mBusRouteLayer.setCourseTypes(busRouteCondition.getShowCourseTypeSet());
                    }
                    invalidate();
                }
            });
            mCondition = condition;
        } else {
            mCondition = NTBusRouteCondition.createNullCondition();
        }
        // Whether the new condition is real or the null one, the layer filter follows its show
        // course types before the rebuild.
        mBusRouteLayer.setCourseTypes(mCondition.getShowCourseTypeSet());
        clearCache();
        invalidate();
    }

    public synchronized void clearCondition() {
        setCondition(null);
    }

    @Override
    public synchronized void onStop() {
        clearCache();
        super.onStop();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void onDestroy() {
        clearCache();
        // After shutdown, tryCreateBusRouteMultiSegment sees isShutdown and submits nothing.
        mCreateExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    @Override
    public void onClickBusRoute(final NTBusRouteData busRouteData) {
        // The field is read once, so the null check and the call use the same listener even if it
        // is replaced concurrently.
        MapViewController.BusRouteListener onBusRouteClickListener = mOnBusRouteClickListener;
        if (onBusRouteClickListener != null) {
            onBusRouteClickListener.onTap(busRouteData);
        }
    }

    @Override
    public void onChangeStatus() {
        invalidate();
    }

    public synchronized void setOnBusRouteClickListener(MapViewController.BusRouteListener onBusRouteClickListener) {
        // Registering a listener turns clicking on, which rebuilds the cached items if clicking
        // was off.
        setClickable(true);
        mOnBusRouteClickListener = onBusRouteClickListener;
    }

}
