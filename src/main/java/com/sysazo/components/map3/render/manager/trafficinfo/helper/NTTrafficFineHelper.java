package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import android.text.TextUtils;

import map.regulation.RoadRegulation.CongestionState;
import map.regulation.RoadRegulation.RoadCategory;
import map.regulation.RoadRegulation.RoadClass;
import app.map.host.MapLayerHost;
import app.util.LruCache;
import overlay.trafficdetail.DetailBucketMap;
import overlay.trafficdetail.DetailSegment;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse.NTTrafficCongestionProperty;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.NTTrafficFineMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.parse.NTTrafficFineMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request.NTTrafficFineMetaRequestResult;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficFineData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficFineItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads fine-traffic (VICS detail) meshes, parses them on one background thread and keeps the
 * resulting segment buckets in an LRU cache keyed by mesh.
 */
public class NTTrafficFineHelper {

    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;
    /**
     * Starting size only; update() raises the capacity from the number of visible meshes.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;

    /**
     * A single thread, together with mIsParseBusy, means at most one mesh is parsed at a time.
     */
    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    private final INTTrafficFineLoader mLoader;
    private final INTTrafficInfoManager mManagerListener;
    private final MapLayerHost mMapGLContext;

    private boolean mIsParseBusy;
    private NTTrafficFineMetaInfo mMetaInfo;
    private LruCache<String, NTTrafficFineItem> mDrawDataCache;
    private LinkedList<ParseTask> mParseTaskList;
    private Map<ParseTask, NTTrafficFineItem> mParseDataMap;

    /**
     * Inputs for parsing one mesh: the request id it was queued under, the mesh and its GeoJSON.
     * Compared by identity.
     */
    private static class ParseTask {
        final long requestId;
        final String mesh;
        final NTAbstractGeoJsonRoot root;

        ParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot root) {
            this.requestId = requestId;
            this.mesh = mesh;
            this.root = root;
        }
    }

    public NTTrafficFineHelper(MapLayerHost mapContext, INTTrafficInfoManager managerListener, INTTrafficFineLoader loader) {
        mMapGLContext = mapContext;
        mManagerListener = managerListener;
        mLoader = loader;

        mDrawDataCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        mDrawDataCache.setListener(createOnLeavedCacheListener());
        mParseTaskList = new LinkedList<>();
        mParseDataMap = new HashMap<>();
    }

    /**
     * Drops pending tasks from an older request or for meshes no longer in view.
     */
    private void checkCreateList(long requestId, List<String> meshList) {
        Iterator<ParseTask> iterator = mParseTaskList.iterator();
        while (iterator.hasNext()) {
            ParseTask parseTask = iterator.next();
            if (requestId != parseTask.requestId || !meshList.contains(parseTask.mesh)) {
                iterator.remove();
            }
        }
    }

    /**
     * 作成済みアイテムを回収してキャッシュする
     */
    private void checkCreatedItem(long requestId) {
        if (!mIsParseBusy || mParseDataMap.isEmpty()) {
            return;
        }
        for (Map.Entry<ParseTask, NTTrafficFineItem> entry : mParseDataMap.entrySet()) {
            ParseTask task = entry.getKey();
            NTTrafficFineItem item = entry.getValue();
            // A result from a stale request or a dropped task is released instead of cached.
            if (task.requestId != requestId || !mParseTaskList.contains(task)) {
                destroyItem(item);
            } else {
                mDrawDataCache.put(task.mesh, item);
            }
            mParseTaskList.remove(task);
        }
        mParseDataMap.clear();
        mIsParseBusy = false;
    }

    /**
     * リソースデータを描画データに変換
     */
    private NTTrafficFineData convertPropertyData(NTTrafficCongestionProperty data) {
        return NTTrafficFineData.builder()
                .roadType(RoadCategory.fromCode(data.getRoadType()))
                .detailRoadType(RoadClass.fromCode(data.getRoadType()))
                .jamType(CongestionState.fromValue(data.getJamType(), data.getLevel()))
                .build();
    }

    /**
     * GeoJsonから順調セグメントを作成し、道路種別ごとにまとめる
     */
    private void createDrawData(ParseTask task) {
        DetailBucketMap bucketMap = new DetailBucketMap();
        if (task.root != null) {
            for (NTAbstractGeoJsonFeature feature : task.root.getGeoJsonFeatureList()) {
                if (!(feature instanceof NTTrafficFineMultiLineStringFeature)) {
                    continue;
                }
                NTTrafficFineMultiLineStringFeature fineFeature = (NTTrafficFineMultiLineStringFeature) feature;
                NTTrafficFineData data = convertPropertyData(fineFeature.getTrafficFineProperty());
                for (List<NTGeoLocation> locationList : fineFeature.getMultiLineStringGeometry().getLocationsList()) {
                    DetailSegment segment = new DetailSegment(mMapGLContext, data);
                    segment.setLocationList(locationList);
                    bucketMap.add(segment);
                }
            }
        }
        NTTrafficFineItem item = new NTTrafficFineItem(bucketMap);
        // Runs on the parse thread; locking this object matches the synchronized update().
        synchronized (this) {
            mParseDataMap.put(task, item);
        }
    }

    private LruCache.EvictionListener<String, NTTrafficFineItem> createOnLeavedCacheListener() {
        return new LruCache.EvictionListener<String, NTTrafficFineItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTTrafficFineItem> entry) {
                destroyItem(entry.getValue());
            }
        };
    }

    private void destroyItem(NTTrafficFineItem item) {
        if (item == null) {
            return;
        }
        item.getVicsFineSegmentGroup().clear();
    }

    /**
     * 必要なデータを取得する
     */
    private void fetchDataIfNeeded(long requestId, List<String> meshList) {
        // No mesh data is requested until the metadata has arrived.
        if (mMetaInfo == null) {
            return;
        }
        for (String mesh : meshList) {
            // Meshes already cached or waiting to be parsed are not requested again.
            if (mDrawDataCache.containsKey(mesh) || hasCreateList(mesh)) {
                continue;
            }
            NTTrafficFineMainRequestParam param = new NTTrafficFineMainRequestParam(mesh);
            // A cache hit is queued for parsing right away; a miss is queued for loading and
            // picked up on a later update.
            NTTrafficFineMainRequestResult result = mLoader.getMainCacheData(param);
            if (result != null) {
                mParseTaskList.add(new ParseTask(requestId, mesh, result.getMainInfo().getVicsFineGeoJsonRoot()));
            } else {
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * metaリクエストを必要とするかを調べリクエストする
     */
    private void fetchMetaRequestIfNeeded() {
        //	serialもあるが最新の情報は取得できているという状態なので処理しない
        if (mMetaInfo != null && mLoader.isLatestMeta(mMetaInfo.getSerial())) {
            return;
        }

        NTTrafficFineMetaRequestParam param;
        if (mMetaInfo == null) {
            param = new NTTrafficFineMetaRequestParam();
        } else {
            param = new NTTrafficFineMetaRequestParam(mMetaInfo.getSerial());
        }
        NTTrafficFineMetaRequestResult result = mLoader.getMetaCacheData(param);
        if (result != null) {
            //	現在持っている情報と取得した情報が異なればUpdate
            if (mMetaInfo == null || !mMetaInfo.getSerial().equals(result.getMetaInfo().getSerial())) {
                mMetaInfo = result.getMetaInfo();

                //	更新時にはキャッシュをクリアする
                clearCache();
                mManagerListener.requestInvalidate();
            }
        } else {
            mLoader.addMetaRequestQueue(param);
        }
    }

    private boolean hasCreateList(String mesh) {
        for (ParseTask parseTask : mParseTaskList) {
            if (TextUtils.equals(parseTask.mesh, mesh)) {
                return true;
            }
        }
        return false;
    }

    /**
     * リストにある必要な情報から描画アイテムを作成する
     */
    private void tryCreateItem(long requestId, List<String> meshList) {
        if (mIsParseBusy) {
            return;
        }
        checkCreateList(requestId, meshList);
        if (mParseTaskList.isEmpty() || mParseExecutor.isShutdown()) {
            return;
        }

        final ParseTask creatingTask = mParseTaskList.getFirst();
        mIsParseBusy = true;
        mParseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                createDrawData(creatingTask);
                // Leads to another update() that collects this result.
                mManagerListener.requestInvalidate();
            }
        });
    }

    /**
     * キャッシュをクリアする
     */
    public synchronized void clearCache() {
        mParseTaskList.clear();
        for (NTTrafficFineItem item : mDrawDataCache.values()) {
            destroyItem(item);
        }
        mDrawDataCache.clear();
    }

    /**
     * キャッシュからメッシュの描画アイテムを取得する
     */
    public synchronized NTTrafficFineItem getCacheData(String mesh) {
        return mDrawDataCache.get(mesh);
    }

    /**
     * 更新処理を行うメソッド
     *
     * @param requestId リクエストID
     * @param meshList  更新対象のリスト
     * @param isVics    VICS順調を表示するか
     */
    public synchronized void update(long requestId, List<String> meshList, boolean isVics) {
        // Nothing is requested while hidden; the cache is kept.
        if (mLoader == null || !isVics) {
            return;
        }
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));
        fetchMetaRequestIfNeeded();
        fetchDataIfNeeded(requestId, meshList);
        checkCreatedItem(requestId);
        tryCreateItem(requestId, meshList);
    }
}
