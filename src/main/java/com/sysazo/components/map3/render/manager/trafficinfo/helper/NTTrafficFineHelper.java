/*
 * Builds fine-traffic draw items for the visible meshes, gated by a metadata record from the
 * loader. Each update first checks that the metadata is current. A missing or outdated serial
 * triggers a metadata lookup, and a changed serial replaces the stored metadata, empties the cache
 * and asks for a redraw. Only once metadata exists are mesh data looked up: a cache hit is queued
 * for parsing and a miss for loading, and the base class then collects a finished parse and starts
 * the next one. Each parse groups one DetailSegment per line string into a DetailBucketMap.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import map.regulation.RoadRegulation.CongestionState;
import map.regulation.RoadRegulation.RoadCategory;
import map.regulation.RoadRegulation.RoadClass;
import app.map.host.MapLayerHost;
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
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficFineData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficFineItem;

import java.util.List;

/**
 * Loads fine-traffic (VICS detail) meshes, parses them on one background thread and keeps the
 * resulting segment buckets in an LRU cache keyed by mesh.
 */
public class NTTrafficFineHelper extends NTAbstractTrafficInfoHelper<NTAbstractTrafficInfoHelper.ParseTask, NTTrafficFineItem> {

    private final INTTrafficFineLoader mLoader;
    /**
     * Null until the first metadata lookup hits the loader cache; its serial decides when cached
     * items are stale.
     */
    private NTTrafficFineMetaInfo mMetaInfo;

    public NTTrafficFineHelper(MapLayerHost mapContext, INTTrafficInfoManager managerListener, INTTrafficFineLoader loader) {
        super(mapContext, managerListener);
        mLoader = loader;
    }

    /**
     * リソースデータを描画データに変換
     */
    private NTTrafficFineData convertPropertyData(NTTrafficCongestionProperty data) {
        // Both road fields come from the same getRoadType code; unlike congestion data, no road
        // name, endpoints or times are carried.
        return NTTrafficFineData.builder()
                .roadType(RoadCategory.fromCode(data.getRoadType()))
                .detailRoadType(RoadClass.fromCode(data.getRoadType()))
                .jamType(CongestionState.fromValue(data.getJamType(), data.getLevel()))
                .build();
    }

    /**
     * GeoJsonから順調セグメントを作成し、道路種別ごとにまとめる
     */
    @Override
    protected NTTrafficFineItem createDrawData(ParseTask task) {
        DetailBucketMap bucketMap = new DetailBucketMap();
        // A null root gives an item with an empty bucket map rather than no item, so the mesh
        // still counts as cached.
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
        return new NTTrafficFineItem(bucketMap);
    }

    @Override
    protected void destroyItem(NTTrafficFineItem item) {
        if (item == null) {
            return;
        }
        // Clears the item's segment group; null items are ignored.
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
                // Only the VICS fine root is taken from the result.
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
        // Without stored metadata the request carries no serial; otherwise the current serial is
        // sent with it.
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
                // The redraw leads to another update, which requests every visible mesh again now
                // that the cache is empty.
                mManagerListener.requestInvalidate();
            }
        } else {
            // On a miss the request is queued, and any older metadata stays in use until a later
            // update finds the result.
            mLoader.addMetaRequestQueue(param);
        }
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
        // With 4 meshes the capacity passed is (int) (4 × 1.5) = 6.
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));
        // Metadata is checked before mesh data, so a serial change empties the cache before this
        // call's lookups and every visible mesh is fetched again.
        fetchMetaRequestIfNeeded();
        fetchDataIfNeeded(requestId, meshList);
        // Collects a finished parse before tryCreateItem, so the freed thread can start the next
        // task in the same call.
        checkCreatedItem(requestId);
        tryCreateItem(requestId, meshList);
    }
}
