package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import android.text.TextUtils;

import map.regulation.RoadRegulation.CongestionState;
import map.regulation.RoadRegulation.RoadCategory;
import map.regulation.RoadRegulation.RoadClass;
import app.map.host.MapLayerHost;
import app.traffic.congestion.CongestionSegment;
import app.traffic.congestion.SegmentRegistry;
import app.util.LruCache;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionKey;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse.NTTrafficCongestionMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse.NTTrafficCongestionProperty;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request.NTTrafficCongestionMainRequestResult;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficCongestionItem;

import java.util.HashMap;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads congestion meshes, parses them on one background thread and keeps the resulting segment
 * registries (VICS and probe) in an LRU cache keyed by mesh.
 */
public class NTTrafficCongestionHelper implements CongestionSegment.ClickListener {

    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;
    /**
     * Starting size only; update() raises the capacity from the number of visible meshes.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;

    /**
     * A single thread, together with mIsParseBusy, means at most one mesh is parsed at a time.
     */
    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    private final INTTrafficCongestionLoader mLoader;
    private final INTTrafficInfoManager mManagerListener;
    private final MapLayerHost mMapGLContext;

    private boolean mIsParseBusy;
    private LruCache<String, NTTrafficCongestionItem> mDrawDataCache;
    private LinkedList<ParseTask> mParseTaskList;
    private Map<ParseTask, NTTrafficCongestionItem> mParseDataMap;

    /**
     * Inputs for parsing one mesh: the request id it was queued under, the mesh and both GeoJSON
     * roots (either may be null when that source was not requested). Compared by identity.
     */
    private static class ParseTask {
        final long requestId;
        final String mesh;
        final NTAbstractGeoJsonRoot vicsRoot;
        final NTAbstractGeoJsonRoot probeRoot;

        ParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot vicsRoot, NTAbstractGeoJsonRoot probeRoot) {
            this.requestId = requestId;
            this.mesh = mesh;
            this.vicsRoot = vicsRoot;
            this.probeRoot = probeRoot;
        }
    }

    public NTTrafficCongestionHelper(MapLayerHost mapContext, INTTrafficInfoManager managerListener, INTTrafficCongestionLoader loader) {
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
        boolean isAdded = false;
        for (Map.Entry<ParseTask, NTTrafficCongestionItem> entry : mParseDataMap.entrySet()) {
            ParseTask task = entry.getKey();
            NTTrafficCongestionItem item = entry.getValue();
            // A result from a stale request or a dropped task is released instead of cached.
            if (task.requestId != requestId || !mParseTaskList.contains(task)) {
                destroyItem(item);
            } else {
                mDrawDataCache.put(task.mesh, item);
                isAdded = true;
            }
            mParseTaskList.remove(task);
        }
        mParseDataMap.clear();
        mIsParseBusy = false;
        // New data changes the shown time of the traffic information.
        if (isAdded) {
            mManagerListener.requestUpdateResultDate();
        }
    }

    /**
     * リソースデータを描画データに変換
     */
    private NTTrafficCongestionData convertPropertyData(NTTrafficCongestionProperty data) {
        return NTTrafficCongestionData.builder()
                .roadType(RoadCategory.fromCode(data.getRoadType()))
                .detailRoadType(RoadClass.fromCode(data.getRoadType()))
                .roadName(data.getRoadName())
                .jamType(CongestionState.fromValue(data.getJamType(), data.getLevel()))
                .fromName(data.getFromName())
                .toName(data.getToName())
                .length(data.getLength())
                .travelTime(data.getTravelTime())
                .build();
    }

    /**
     * GeoJsonから渋滞セグメントを作成し、道路種別と渋滞度ごとにまとめる
     */
    private SegmentRegistry createSegmentRegistry(NTAbstractGeoJsonRoot root) {
        SegmentRegistry registry = new SegmentRegistry();
        if (root == null) {
            return registry;
        }
        for (NTAbstractGeoJsonFeature feature : root.getGeoJsonFeatureList()) {
            if (!(feature instanceof NTTrafficCongestionMultiLineStringFeature)) {
                continue;
            }
            NTTrafficCongestionMultiLineStringFeature congestionFeature = (NTTrafficCongestionMultiLineStringFeature) feature;
            NTTrafficCongestionData data = convertPropertyData(congestionFeature.getTrafficCongestionProperty());
            for (List<NTGeoLocation> locationList : congestionFeature.getMultiLineStringGeometry().getLocationsList()) {
                CongestionSegment segment = new CongestionSegment(mMapGLContext, data);
                segment.setLocationList(locationList);
                segment.setLayer(this);
                registry.add(segment);
            }
        }
        return registry;
    }

    private void createDrawData(ParseTask task) {
        NTTrafficCongestionItem item = new NTTrafficCongestionItem(
                createSegmentRegistry(task.vicsRoot), createSegmentRegistry(task.probeRoot));
        // Runs on the parse thread; locking this object matches the synchronized update().
        synchronized (this) {
            mParseDataMap.put(task, item);
        }
    }

    private LruCache.EvictionListener<String, NTTrafficCongestionItem> createOnLeavedCacheListener() {
        return new LruCache.EvictionListener<String, NTTrafficCongestionItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTTrafficCongestionItem> entry) {
                destroyItem(entry.getValue());
            }
        };
    }

    private void destroyItem(NTTrafficCongestionItem item) {
        if (item == null) {
            return;
        }
        item.getVicsCongestionSegmentGroup().clear();
        item.getProbeCongestionSegmentGroup().clear();
    }

    /**
     * 必要なデータを取得する
     */
    private void fetchDataIfNeeded(long requestId, Date requestDate, List<String> meshList, boolean isVics, boolean isProbe) {
        NTTrafficCongestionKey key = new NTTrafficCongestionKey(requestDate, isVics, isProbe);
        for (String mesh : meshList) {
            // Meshes already cached or waiting to be parsed are not requested again.
            if (mDrawDataCache.containsKey(mesh) || hasCreateList(mesh)) {
                continue;
            }
            NTTrafficCongestionMainRequestParam param = new NTTrafficCongestionMainRequestParam(mesh, key);
            // A cache hit is queued for parsing right away; a miss is queued for loading and
            // picked up on a later update.
            NTTrafficCongestionMainRequestResult result = mLoader.getMainCacheData(param);
            if (result != null) {
                mParseTaskList.add(new ParseTask(requestId, mesh,
                        result.getMainInfo().getVicsGeoJsonRoot(), result.getMainInfo().getProbeGeoJsonRoot()));
            } else {
                mLoader.addMainRequestQueue(param);
            }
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
        for (NTTrafficCongestionItem item : mDrawDataCache.values()) {
            destroyItem(item);
        }
        mDrawDataCache.clear();
    }

    /**
     * キャッシュからメッシュの描画アイテムを取得する
     */
    public synchronized NTTrafficCongestionItem getCacheData(String mesh) {
        return mDrawDataCache.get(mesh);
    }

    @Override
    public void onClickCongestionSegment(CongestionSegment segment, NTGeoLocation point) {
        mManagerListener.onCongestionSegmentClick(segment, point);
    }

    /**
     * 更新処理を行うメソッド
     *
     * @param requestId   リクエストID
     * @param requestDate 過去表示のリクエスト時間(現在はnull)
     * @param meshList    更新対象のリスト
     * @param isVics      VICS渋滞を表示するか
     * @param isProbe     プローブ渋滞を表示するか
     */
    public synchronized void update(long requestId, Date requestDate, List<String> meshList, boolean isVics, boolean isProbe) {
        // Nothing is requested while neither source is shown; the cache is kept.
        if (mLoader == null || !(isVics || isProbe)) {
            return;
        }
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));
        fetchDataIfNeeded(requestId, requestDate, meshList, isVics, isProbe);
        checkCreatedItem(requestId);
        tryCreateItem(requestId, meshList);
    }
}
