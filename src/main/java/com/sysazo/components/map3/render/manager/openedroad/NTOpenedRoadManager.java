/*
 * Draws opened-road lines on the map layer for the meshes in view, but only while the feature is
 * enabled and the tile zoom is between 12 and 16. Each camera update stamps a request ID,
 * refreshes metadata through the loader, grows the LRU cache by the number of visible meshes,
 * syncs the layer with whatever cached mesh items are visible, and queues load tasks for meshes
 * that are neither cached nor pending. At most one background job at a time turns the head task's
 * geo data into segments, drops roads outside their open/close term, caches the result by mesh
 * name and invalidates. clearCache resets the request ID so an in-flight job for the old ID throws
 * its result away, and init must run before anything touches mOpenedRoadLayer.
 */
package com.sysazo.components.map3.render.manager.openedroad;

import android.text.TextUtils;

import app.util.LruCache;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.openedroad.OpenedRoadLayer;
import map.openedroad.OpenedRoadSegments;

import com.sysazo.components.map3.options.access.loader.INTOpenedRoadLoader;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufLineGeometry;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufRoot;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadKey;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadProperty;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.request.NTOpenedRoadMetaRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.openedroad.type.NTOpenedRoadItem;
import com.sysazo.components.map3.render.manager.openedroad.type.NTOpenedRoadMainLoadTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

/**
 * 道路開通情報の表示を管理するマネージャークラス.
 */
public class NTOpenedRoadManager extends NTAbstractGLManager {

    /** リクエストIDが未設定であることを示す値. **/
    private static final int NO_REQUEST_ID = -1;

    /** 道路開通情報を表示する最小ズーム. **/
    private static final long DEFAULT_OPENEDROAD_MIN_ZOOM = 12;

    /** 道路開通情報を表示する最大ズーム. **/
    private static final long DEFAULT_OPENEDROAD_MAX_ZOOM = 16;

    /** キャッシュの初期保持数. **/
    private static final int DEFAULT_CACHE_SIZE = 1;

    /** キャッシュ拡張時の1メッシュあたりの倍率. **/
    private static final int DEFAULT_CACHE_JUMP_UP_SCALE = 1;

    /** 道路開通情報のレイヤー. **/
    private OpenedRoadLayer mOpenedRoadLayer;

    /** 日付のstring→Date用フォーマッター. **/
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** 道路開通情報データの取得に使うLoader. **/
    private INTOpenedRoadLoader mOpenedRoadLoader;

    /** 道路開通情報のメタデータ. **/
    private NTOpenedRoadMetaRequestResult mMetaResult;

    /** 道路開通情報取得時に使うリクエストキー. **/
    private NTOpenedRoadKey mRequestKey;

    /** キャッシュ処理の実装クラス. **/
    private final LruCache<String, NTOpenedRoadItem> mCache;

    /** 表示から削除するセグメントリストの集合. **/
    private final Set<List<OpenedRoadSegments>> mRemoveList;

    /** 表示に追加するセグメントリストの集合. **/
    private final Set<List<OpenedRoadSegments>> mAddList;

    /** 道路開通情報作成用のEx. **/
    private final ExecutorService mCreateExecutor;

    /** 道路開通情報のタスクリスト. **/
    private LinkedList<NTOpenedRoadMainLoadTask> mCreateTaskList;

    /** 道路開通情報作成中のタスク. **/
    private NTOpenedRoadMainLoadTask mCreatingTask;

    /** 道路開通情報作成中かのフラグ. **/
    private volatile boolean mIsCreatorBusy;

    /** 道路開通情報の表示フラグ. **/
    private boolean mIsOpenedRoadEnabled;

    /** 道路開通取得時の識別用ID. **/
    private long mRequestId;

    /** 表示リスト. **/
    private Set<List<OpenedRoadSegments>> mShowList;

    /**
     * コンストラクタ.
     *
     * @param mapLayerHost 表示実装クラス.
     * @param loader       道路開通情報のローダー実装クラス
     */
    public NTOpenedRoadManager(MapLayerHost mapLayerHost, INTOpenedRoadLoader loader) {
        super(mapLayerHost);
        mOpenedRoadLoader = loader;
        mCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        // Items the cache evicts are destroyed here, so falling out of the cache also frees what
        // an item holds.
        mCache.setListener(new LruCache.EvictionListener<String, NTOpenedRoadItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTOpenedRoadItem> entry) {
                entry.getValue().destroy();
            }
        });
        mRemoveList = new HashSet<>();
        mAddList = new HashSet<>();
        // A single worker thread runs build jobs one after another, and mIsCreatorBusy further
        // keeps at most one job submitted at a time.
        mCreateExecutor = Executors.newSingleThreadExecutor();
        mCreateTaskList = new LinkedList<>();
        mIsOpenedRoadEnabled = false;
        // Starting at NO_REQUEST_ID makes the first updateOpenedRoad pass generate a real ID.
        mRequestId = NO_REQUEST_ID;
        mShowList = new HashSet<>();
    }

    /**
     * (実装固有メソッド)
     * キャッシュ情報のクリア.
     */
    private synchronized void clearCache() {
        // A running build compares its ID with mRequestId, so resetting it makes that build stop
        // early or destroy its item instead of caching it.
        mRequestId = NO_REQUEST_ID;
        // Dropping pending tasks means the next fetchMainRequestIfNeeded finds these meshes
        // neither in the list nor the cache and loads them again.
        mCreateTaskList.clear();
        clearShowItems();
        for (NTOpenedRoadItem item : mCache.values()) {
            item.destroy();
        }
        mCache.clear();
    }

    /**
     * (実装固有メソッド)
     * 表示されているアイテムをすべて表示から削除.
     */
    private synchronized void clearShowItems() {
        // When nothing is shown the layer is not called at all.
        if (mShowList.isEmpty()) {
            return;
        }

        for (List<OpenedRoadSegments> showItem : mShowList) {
            // Each list was added to the layer as one unit in updateSegment, so it is removed as
            // one unit.
            mOpenedRoadLayer.removeRoads(showItem);
        }
        mShowList.clear();
    }

    /**
     * String表現の日付をDate表現に変換.
     *
     * @param date String表現の日付
     * @return Date表現、取得できなければnull
     */
    private Date convertStringDate(String date) {
        // A null or unparseable string both give null, and isValidTerm treats null as outside the
        // term.
        if (null != date) {
            try {
                return mDateFormat.parse(date);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 道路開通情報のマルチセグメントを作成.
     *
     * @param requestId リクエストID
     */
    private void createOpenedRoadMultiSegment(long requestId) {
        // The lock is held only to read the queue head, and the heavy build below runs unlocked so
        // camera updates are not blocked for its length.
        synchronized (this) {
            // A different ID means clearCache ran since this job was scheduled, so the job does
            // nothing.
            if (mRequestId != requestId) {
                return;
            }
            if (mCreateTaskList.isEmpty()) {
                return;
            }
            // The task stays in the list during the build, so hasMesh still reports its mesh and
            // it is not queued a second time.
            mCreatingTask = mCreateTaskList.getFirst();
        }

        // A task stamped with an older request ID is dropped without building anything.
        if (null == mCreatingTask || requestId != mCreatingTask.getRequestId()) {
            mCreateTaskList.remove(mCreatingTask);
            return;
        }

        List<OpenedRoadSegments> multiSegmentList = new ArrayList<>();
        Map<NTOpenedRoadProperty, List<NTGeoBufRoot>> geoBufMap = mCreatingTask.getMainInfo().getGeoBufMap();
        // Each key is one road's property and its value holds that road's geo roots, and a null or
        // empty value yields no segment.
        for (Map.Entry<NTOpenedRoadProperty, List<NTGeoBufRoot>> entry : geoBufMap.entrySet()) {
            List<NTGeoBufRoot> root = entry.getValue();
            if (null == root || root.isEmpty()) {
                continue;
            }

            // 道路開通に使うfeatureは1Rootにつき1Fetaure.
            NTOpenedRoadProperty property = entry.getKey();
            NTOpenedRoadData roadData = NTOpenedRoadData.builder()
                    .roadId(property.getRoadId())
                    .roadName(property.getRoadName())
                    .attr(property.getAttr())
                    .startDate(property.getStartDate())
                    .endDate(property.getEndDate())
                    .mesh(property.getMesh())
                    .ordinalNo(property.getOrdinalNo())
                    .build();

            // 期間外の場合作成しない.
            if (!isValidTerm(roadData)) {
                continue;
            }

            // OpenedRoadSegmentsを作成.
            OpenedRoadSegments segment = new OpenedRoadSegments();
            for (NTGeoBufRoot rootData : root) {
                // Only the first feature of each root is read, and a root whose asLineGeometry
                // gives null adds no points; the points of the other roots go into the same
                // segment.
                NTGeoBufLineGeometry lineGeometry = rootData.getFeatures().get(0).getGeometry().asLineGeometry();
                if (lineGeometry == null) {
                    continue;
                }
                segment.addLocations(lineGeometry.getLocationList());
            }
            // The segment is added even if no root had line geometry, in which case it has no
            // locations.
            segment.setRoadData(roadData);
            multiSegmentList.add(segment);
        }

        // An item is created even when no road survived the filter, so the mesh is still cached
        // and is not requested again while it stays in the cache.
        NTOpenedRoadItem item = new NTOpenedRoadItem();
        item.setOpenedRoadMultiSegmentList(multiSegmentList);

        synchronized (this) {
            // The ID is checked again under the lock because clearCache or startOpenedRoute may
            // have run during the unlocked build.
            if (mRequestId == requestId) {
                // The mesh name is the key that updateSegment and fetchMainRequestIfNeeded look
                // up.
                mCache.put(mCreatingTask.getMeshName(), item);
            } else {
                // リクエストIDが変わっている場合は破棄する.
                item.destroy();
            }
            // Caching and removal happen in one locked block, so under the lock the mesh is always
            // either pending or cached, never briefly neither.
            mCreateTaskList.remove(mCreatingTask);
            mCreatingTask = null;
        }
    }

    /**
     * 道路開通情報本体のリクエストが必要か判断.
     *
     * @param requestId リクエストID
     * @param meshNames メッシュネームのリスト
     */
    private void fetchMainRequestIfNeeded(long requestId, List<String> meshNames) {
        for (String meshName : meshNames) {
            // The parameter carries the current request key, so loads made after startOpenedRoute
            // use the new key.
            NTOpenedRoadMainRequestParam param = new NTOpenedRoadMainRequestParam(meshName, mRequestKey);

            // Cache & TaskList に存在しない場合のみ処理.
            if (!hasMesh(meshName) && !mCache.containsKey(meshName)) {
                NTOpenedRoadMainRequestResult result = mOpenedRoadLoader.getMainCacheData(param);
                if (null != result) {
                    mCreateTaskList.add(new NTOpenedRoadMainLoadTask(requestId, result));
                } else {
                    mOpenedRoadLoader.addMainRequestQueue(param);
                }
            }
        }
    }

    /**
     * メタ情報のリクエストが必要か確認.
     */
    private void fetchMetaRequestIfNeeded() {
        // 最新でない or nullの場合はメタデータ取得処理を行う.
        if (mMetaResult == null || !mOpenedRoadLoader.isLatestMeta(mMetaResult.getMetaInfo().getSerial())) {
            // The first request carries no serial, and later ones carry the serial of the metadata
            // already held.
            NTOpenedRoadMetaRequestParam param;
            if (null == mMetaResult) {
                param = new NTOpenedRoadMetaRequestParam();
            } else {
                param = new NTOpenedRoadMetaRequestParam(mMetaResult.getMetaInfo().getSerial());
            }

            NTOpenedRoadMetaRequestResult result = mOpenedRoadLoader.getMetaCacheData(param);
            // When the loader has nothing cached, mMetaResult is left unchanged, so the next
            // camera update checks again.
            if (null != result) {
                mMetaResult = result;
            } else {
                mOpenedRoadLoader.addMetaRequestQueue(param);
            }
        }
    }

    /**
     * MeshNameの存在チェック（レスポンス待ちのタスクがあるか確認）.
     *
     * @param meshName MeshName
     * @return 存在すればtrue,なければfalse
     */
    private boolean hasMesh(String meshName) {
        // This is a linear scan over the pending tasks, including the one being built.
        for (NTOpenedRoadMainLoadTask task : mCreateTaskList) {
            if (TextUtils.equals(meshName, task.getMeshName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * データが指定した期間の内かどうか判定.
     *
     * @param roadData 道路開通情報データ
     * @return 指定した期間内であればtrue,期間外はfalse
     */
    private boolean isValidTerm(NTOpenedRoadData roadData) {
        // 開通日付/閉鎖日付の範囲内の場合表示.
        Date open = convertStringDate(roadData.getStartDate());
        Date close = convertStringDate(roadData.getEndDate());
        // リクエストキーに日付が指定されている場合はその日付を使い、なければ現在日時を使う.
        NTOpenedRoadKey requestKey = mRequestKey;
        // The key's date is used when set, otherwise the current time at each call. The range is
        // inclusive: with open 10:00:00 and close 18:00:00, a date of 18:00:00 passes through
        // close.equals, and 18:00:01 fails.
        Date date = null != requestKey && null != requestKey.getRequestDate() ? requestKey.getRequestDate() : new Date();
        // A missing or unparseable open or close date hides the road.
        return open != null && close != null
                && (open.before(date) || open.equals(date))
                && (close.after(date) || close.equals(date));
    }

    /**
     * NV道路開通情報をCreaterTaskListから作成する.
     *
     * @param requestId リクエストID
     */
    private void tryCreateOpenedRoadMultiSegment(final long requestId) {
        // ロックがかかっているか、タスクリストが空か、EXが死んでいる場合は作成しない.
        if (mIsCreatorBusy || mCreateTaskList.isEmpty() || mCreateExecutor.isShutdown()) {
            return;
        }
        // The flag is set before submitting, so another camera update cannot submit a second job;
        // only the job itself clears it.
        mIsCreatorBusy = true;

        // 作成処理は重いのでExecutorの別スレッド処理.
        mCreateExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // A job builds only the head task, so any further tasks wait for a later pass
                // through this method.
                createOpenedRoadMultiSegment(requestId);

                // 作成中フラグを解除.
                mIsCreatorBusy = false;

                // invalidate.
                NTOpenedRoadManager.this.invalidate();
            }
        });
    }

    /**
     * 道路開通情報の更新処理.
     *
     * @param renderData 描画用データ
     */
    private void updateOpenedRoad(MapRenderData renderData) {
        // Without a key, or at an invalid zoom, shown items are removed but the cache is kept. If
        // the zoom level has a fraction, the int cast drops it, so 16.7 passes as 16 and 11.9
        // fails as 11.
        if (null == mRequestKey || !isValidZoom((int) renderData.getCamera().getTileZoomLevel())) {
            clearShowItems();
            return;
        }

        // リクエストIDが存在しない場合生成.
        if (mRequestId == NO_REQUEST_ID) {
            // A new ID is made only after clearCache has reset it, so every task and build between
            // two resets shares one ID.
            mRequestId = System.nanoTime();
        }

        fetchMetaRequestIfNeeded();

        // 画面内の道路開通情報の取得.
        List<String> meshContainedList = Arrays.asList(renderData.getDrawRectMeshArray());
        // キャッシュのサイズを更新(一画面表示のサイズ分増やす)
        mCache.jumpUpCapacity(DEFAULT_CACHE_JUMP_UP_SCALE * meshContainedList.size());

        // 表示の更新.
        updateSegment(meshContainedList);

        // 本体情報のメッシュを取得.
        fetchMainRequestIfNeeded(mRequestId, meshContainedList);
        tryCreateOpenedRoadMultiSegment(mRequestId);
    }

    /**
     * 表示レイヤーとの更新処理.
     *
     * @param meshContainedList 表示範囲内のMeshNameリスト.
     */
    private void updateSegment(List<String> meshContainedList) {
        // 差分の取得（過去のメッシュと今回表示したいメッシュとの差分）.
        mRemoveList.clear();
        // Example: shown {A, B} and visible cached {B, C} leave remove = {A} and add = {C}, and
        // the show list ends as {B, C}.
        mRemoveList.addAll(mShowList);
        mAddList.clear();
        for (String meshContained : meshContainedList) {
            NTOpenedRoadItem item = mCache.get(meshContained);
            if (null == item) {
                continue;
            }
            // The sets hold the item's own list object and compare lists with List.equals, element
            // by element.
            mAddList.add(item.getOpenedRoadMultiSegmentList());
        }
        // 過去より削除すべきIDのリスト(mRemoveList) = 表示リスト上 - 今回の表示明細リスト上
        mRemoveList.removeAll(mAddList);

        // 新たに表示すべきIDのリスト(mAddList) = 今回の表示明細リストに対して - 以前の表示リストに対する
        mAddList.removeAll(mShowList);

        // 今回不要となったMeshItem表示を削除
        for (List<OpenedRoadSegments> removeId : mRemoveList) {
            mOpenedRoadLayer.removeRoads(removeId);
        }

        // 今回新たに表示すべきMeshItemを追加
        for (List<OpenedRoadSegments> addId : mAddList) {
            mOpenedRoadLayer.addRoads(addId);
        }

        // 表示リストを更新する
        mShowList.removeAll(mRemoveList);
        // After this the show list holds exactly the cached items for the meshes currently in
        // view.
        mShowList.addAll(mAddList);
    }

    @Override
    public void init() {
        // The layer is fetched only here, so clearShowItems and updateSegment depend on init
        // having run.
        mOpenedRoadLayer = getGLLayerHelper().getOpenedRoadLayer();
    }

    @Override
    public synchronized void onDestroy() {
        // クリア処理.
        clearCache();
        // clearCache runs first and resets the request ID, so a job still running on the executor
        // discards its result, and tryCreateOpenedRoadMultiSegment submits nothing once the
        // executor is shut down.
        mCreateExecutor.shutdown();

        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        // Enabled state and request key survive onStop, so the next camera update makes a new
        // request ID and loads everything again.
        clearCache();

        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        super.onUnload();
    }

    /**
     * 道路開通情報の表示.
     */
    public synchronized void startOpenedRoute() {
        mIsOpenedRoadEnabled = true;
        // A key with a null date makes isValidTerm compare against the current time.
        mRequestKey = new NTOpenedRoadKey(null);
        // Term filtering happens at build time, so cached items built under the old key must be
        // cleared.
        clearCache();
        invalidate();
    }

    /**
     * 指定日付の道路開通情報表示.
     *
     * @param requestDate リクエスト日付
     */
    public synchronized void startOpenedRoute(Date requestDate) {
        mIsOpenedRoadEnabled = true;
        mRequestKey = new NTOpenedRoadKey(requestDate);
        // Items built against the previous date would keep the old term filter, so they are
        // dropped.
        clearCache(); // キャッシュクリア
        invalidate(); // 無効化を要求
    }

    /**
     * 道路開通情報の非表示.
     */
    public synchronized void stopOpenedRoad() {
        // The cache and pending tasks are kept, and with the flag off updateCamera schedules no
        // further work.
        mIsOpenedRoadEnabled = false;
        mRequestKey = null;
        clearShowItems();
        invalidate();
    }

    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData renderData) {
        // While disabled nothing updates, and stopOpenedRoad has already removed the shown items.
        if (!mIsOpenedRoadEnabled) {
            return;
        }
        updateOpenedRoad(renderData);
    }

    /**
     * ズームレベルチェック.
     *
     * @param tileZoom タイルズーム
     * @return 有効な時true,無効時false
     */
    public boolean isValidZoom(int tileZoom) {
        // Both ends count: tile zoom 12 and 16 are valid, while 11 and 17 are not.
        return DEFAULT_OPENEDROAD_MIN_ZOOM <= tileZoom && tileZoom <= DEFAULT_OPENEDROAD_MAX_ZOOM;
    }
}
