package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import android.text.TextUtils;

import map.regulation.RoadRegulation.RoadCategory;
import app.map.host.MapLayerHost;
import app.map.overlay.TrafficRegulationLabel;
import app.util.LruCache;
import overlay.trafficregulation.RegulationBucketMap;
import overlay.trafficregulation.RegulationSegment;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationKey;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse.NTTrafficRegulationMultiLineStringFeature;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse.NTTrafficRegulationMultiPointFeature;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request.NTTrafficRegulationMainRequestResult;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonFeature;
import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficRegulationItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads traffic regulation meshes, parses them on one background thread and keeps the resulting
 * labels and segment buckets in an LRU cache keyed by mesh.
 */
public class NTTrafficRegulationHelper implements TrafficRegulationLabel.TrafficRegulationClickListener {

    private static final float DEFAULT_CACHE_JUMP_UP_SCALE = 1.5f;
    /**
     * Starting size only; update() raises the capacity from the number of visible meshes.
     */
    private static final int DEFAULT_CACHE_SIZE = 1;

    /**
     * A single thread, together with mIsParseBusy, means at most one mesh is parsed at a time.
     */
    private final ExecutorService mParseExecutor = Executors.newSingleThreadExecutor();
    private final INTTrafficRegulationLoader mLoader;
    private final INTTrafficInfoManager mManagerListener;
    private final MapLayerHost mMapGLContext;

    private boolean mIsParseBusy;
    private LruCache<String, NTTrafficRegulationItem> mDrawDataCache;
    private LinkedList<ParseTask> mParseTaskList;
    private Map<ParseTask, NTTrafficRegulationItem> mParseDataMap;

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

    public NTTrafficRegulationHelper(MapLayerHost mapContext, INTTrafficInfoManager managerListener, INTTrafficRegulationLoader loader) {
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
        for (Map.Entry<ParseTask, NTTrafficRegulationItem> entry : mParseDataMap.entrySet()) {
            ParseTask task = entry.getKey();
            NTTrafficRegulationItem item = entry.getValue();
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
     * GeoJsonから規制線と規制ラベルを作成する
     */
    private void createDrawData(ParseTask task) {
        RegulationBucketMap bucketMap = new RegulationBucketMap();
        List<TrafficRegulationLabel> labelList = new ArrayList<>();
        if (task.root != null) {
            for (NTAbstractGeoJsonFeature feature : task.root.getGeoJsonFeatureList()) {
                if (feature instanceof NTTrafficRegulationMultiLineStringFeature) {
                    NTTrafficRegulationMultiLineStringFeature lineFeature = (NTTrafficRegulationMultiLineStringFeature) feature;
                    NTTrafficRegulationData data = NTTrafficRegulationData.builder()
                            .roadType(RoadCategory.fromCode(lineFeature.getTrafficRegulationProperty().getRoadType())).build();
                    for (List<NTGeoLocation> locationList : lineFeature.getMultiLineStringGeometry().getLocationsList()) {
                        RegulationSegment segment = new RegulationSegment(mMapGLContext, data);
                        segment.setLocationList(locationList);
                        bucketMap.add(segment);
                    }
                } else if (feature instanceof NTTrafficRegulationMultiPointFeature) {
                    NTTrafficRegulationMultiPointFeature pointFeature = (NTTrafficRegulationMultiPointFeature) feature;
                    for (NTGeoLocation location : pointFeature.getMultiPointmGeometry().getLocationList()) {
                        NTTrafficRegulationData data = NTTrafficRegulationData.builder().location(location)
                                .roadType(RoadCategory.fromCode(pointFeature.getTrafficRegulationProperty().getRoadType())).build();
                        TrafficRegulationLabel label = new TrafficRegulationLabel(mMapGLContext, task.mesh, data);
                        label.setFloor(new NTFloorData());
                        label.setListener(this);
                        labelList.add(label);
                    }
                }
            }
        }
        NTTrafficRegulationItem item = new NTTrafficRegulationItem(labelList, bucketMap);
        // Runs on the parse thread; locking this object matches the synchronized update().
        synchronized (this) {
            mParseDataMap.put(task, item);
        }
    }

    private LruCache.EvictionListener<String, NTTrafficRegulationItem> createOnLeavedCacheListener() {
        return new LruCache.EvictionListener<String, NTTrafficRegulationItem>() {
            @Override
            public void onLeavedEntry(Map.Entry<String, NTTrafficRegulationItem> entry) {
                destroyItem(entry.getValue());
            }
        };
    }

    private void destroyItem(NTTrafficRegulationItem item) {
        if (item == null) {
            return;
        }
        item.getRegulationItem().clear();
    }

    /**
     * 必要なデータを取得する
     */
    private void fetchDataIfNeeded(long requestId, Date requestDate, List<String> meshList) {
        NTTrafficRegulationKey key = new NTTrafficRegulationKey(requestDate);
        for (String mesh : meshList) {
            // Meshes already cached or waiting to be parsed are not requested again.
            if (mDrawDataCache.containsKey(mesh) || hasCreateList(mesh)) {
                continue;
            }
            NTTrafficRegulationMainRequestParam param = new NTTrafficRegulationMainRequestParam(mesh, key);
            // A cache hit is queued for parsing right away; a miss is queued for loading and
            // picked up on a later update.
            NTTrafficRegulationMainRequestResult result = mLoader.getMainCacheData(param);
            if (result != null) {
                mParseTaskList.add(new ParseTask(requestId, mesh, result.getMainInfo().getGeoJsonRoot()));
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
        for (NTTrafficRegulationItem item : mDrawDataCache.values()) {
            destroyItem(item);
        }
        mDrawDataCache.clear();
    }

    /**
     * キャッシュからメッシュの描画アイテムを取得する
     */
    public synchronized NTTrafficRegulationItem getCacheData(String mesh) {
        return mDrawDataCache.get(mesh);
    }

    @Override
    public void onClickRegulationLabel(TrafficRegulationLabel label) {
        mManagerListener.onRegulationLabelClick(label);
    }

    /**
     * 更新処理を行うメソッド
     *
     * @param requestId   リクエストID
     * @param requestDate 過去表示のリクエスト時間(現在はnull)
     * @param meshList    更新対象のリスト
     * @param isVisible   交通規制を表示するか
     */
    public synchronized void update(long requestId, Date requestDate, List<String> meshList, boolean isVisible) {
        // Nothing is requested while hidden; the cache is kept.
        if (mLoader == null || !isVisible) {
            return;
        }
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));
        fetchDataIfNeeded(requestId, requestDate, meshList);
        checkCreatedItem(requestId);
        tryCreateItem(requestId, meshList);
    }
}
