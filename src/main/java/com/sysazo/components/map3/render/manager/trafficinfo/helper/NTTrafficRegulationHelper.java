/*
 * Builds traffic-regulation draw items for the visible meshes from the loader's cached GeoJSON.
 * update looks up each mesh not yet cached or queued, queueing a parse task on a cache hit and a
 * load request on a miss. It then lets the base class collect a finished parse and start the next
 * one. A parse turns line features into RegulationSegments grouped in a RegulationBucketMap, and
 * point features into clickable TrafficRegulationLabels, one per point. Label clicks return here
 * and are forwarded to the manager.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import map.regulation.RoadRegulation.RoadCategory;
import app.map.host.MapLayerHost;
import app.map.overlay.TrafficRegulationLabel;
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
import com.sysazo.components.map3.render.manager.trafficinfo.INTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;
import com.sysazo.components.map3.render.manager.trafficinfo.type.NTTrafficRegulationItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loads traffic regulation meshes, parses them on one background thread and keeps the resulting
 * labels and segment buckets in an LRU cache keyed by mesh.
 */
public class NTTrafficRegulationHelper extends NTAbstractTrafficInfoHelper<NTAbstractTrafficInfoHelper.ParseTask, NTTrafficRegulationItem> implements TrafficRegulationLabel.TrafficRegulationClickListener {

    private final INTTrafficRegulationLoader mLoader;

    public NTTrafficRegulationHelper(MapLayerHost mapContext, INTTrafficInfoManager managerListener, INTTrafficRegulationLoader loader) {
        super(mapContext, managerListener);
        mLoader = loader;
    }

    /**
     * GeoJsonから規制線と規制ラベルを作成する
     */
    @Override
    protected NTTrafficRegulationItem createDrawData(ParseTask task) {
        // Both containers are created even for a null root, so every item has a bucket map and a
        // label list, possibly empty.
        RegulationBucketMap bucketMap = new RegulationBucketMap();
        List<TrafficRegulationLabel> labelList = new ArrayList<>();
        if (task.root != null) {
            for (NTAbstractGeoJsonFeature feature : task.root.getGeoJsonFeatureList()) {
                // Line features give one segment per line string, all sharing data that carries
                // only the road category.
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
                        // The label is given the mesh of the task that produced it.
                        TrafficRegulationLabel label = new TrafficRegulationLabel(mMapGLContext, task.mesh, data);
                        // Each label gets a freshly constructed NTFloorData rather than a shared
                        // one.
                        label.setFloor(new NTFloorData());
                        // Clicks on the label come back to onClickRegulationLabel.
                        label.setListener(this);
                        labelList.add(label);
                    }
                }
            }
        }
        return new NTTrafficRegulationItem(labelList, bucketMap);
    }

    @Override
    protected void destroyItem(NTTrafficRegulationItem item) {
        if (item == null) {
            return;
        }
        // Null items are ignored; otherwise the group returned by getRegulationItem is cleared.
        item.getRegulationItem().clear();
    }

    /**
     * 必要なデータを取得する
     */
    private void fetchDataIfNeeded(long requestId, Date requestDate, List<String> meshList) {
        // One key built from the request time serves every mesh of this update.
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
                // The root is passed as returned, so a null GeoJSON root still produces an empty
                // item after parsing.
                mParseTaskList.add(new ParseTask(requestId, mesh, result.getMainInfo().getGeoJsonRoot()));
            } else {
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    @Override
    public void onClickRegulationLabel(TrafficRegulationLabel label) {
        // Forwards the clicked label unchanged to the manager.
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
        // Six visible meshes give a capacity of (int) (6 × 1.5) = 9.
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));
        // Fetching comes before collection, so cache hits from this call are queued before the
        // next parse is picked.
        fetchDataIfNeeded(requestId, requestDate, meshList);
        checkCreatedItem(requestId);
        // Starts the head of the pruned task list unless a parse is still running.
        tryCreateItem(requestId, meshList);
    }
}
