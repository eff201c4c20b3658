/*
 * Builds congestion draw items for the visible meshes from the loader's cached VICS and probe
 * GeoJSON. update asks the loader about each mesh not yet cached or queued, queueing a parse task
 * on a cache hit and a load request on a miss. It then collects any finished parse and starts the
 * next one through the base class. Each parse turns every line string of every congestion feature
 * into a CongestionSegment whose clicks come back to this helper and go on to the manager. Each
 * item carries two registries, one per source, and destroyItem clears both.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.helper;

import map.regulation.RoadRegulation.CongestionState;
import map.regulation.RoadRegulation.RoadCategory;
import map.regulation.RoadRegulation.RoadClass;
import app.map.host.MapLayerHost;
import app.traffic.congestion.CongestionSegment;
import app.traffic.congestion.SegmentRegistry;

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

import java.util.Date;
import java.util.List;

/**
 * Loads congestion meshes, parses them on one background thread and keeps the resulting segment
 * registries (VICS and probe) in an LRU cache keyed by mesh.
 */
public class NTTrafficCongestionHelper extends NTAbstractTrafficInfoHelper<NTTrafficCongestionHelper.CongestionParseTask, NTTrafficCongestionItem> implements CongestionSegment.ClickListener {

    /**
     * May be null, in which case update returns at once and nothing is ever loaded.
     */
    private final INTTrafficCongestionLoader mLoader;

    /**
     * Inputs for parsing one mesh: the request id it was queued under, the mesh and both GeoJSON
     * roots (either may be null when that source was not requested; root holds the VICS one).
     * Compared by identity.
     */
    static class CongestionParseTask extends ParseTask {
        final NTAbstractGeoJsonRoot probeRoot;

        CongestionParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot vicsRoot, NTAbstractGeoJsonRoot probeRoot) {
            super(requestId, mesh, vicsRoot);
            this.probeRoot = probeRoot;
        }
    }

    public NTTrafficCongestionHelper(MapLayerHost mapContext, INTTrafficInfoManager managerListener, INTTrafficCongestionLoader loader) {
        super(mapContext, managerListener);
        mLoader = loader;
    }

    /**
     * リソースデータを描画データに変換
     */
    private NTTrafficCongestionData convertPropertyData(NTTrafficCongestionProperty data) {
        // Both road fields are derived from the same getRoadType code, once as a category and once
        // as a class; the jam state combines jam type with level.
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
        // A missing root gives an empty registry, so every item always holds two registries.
        if (root == null) {
            return registry;
        }
        for (NTAbstractGeoJsonFeature feature : root.getGeoJsonFeatureList()) {
            // Only multi-line-string congestion features are drawn; all other features are
            // skipped.
            if (!(feature instanceof NTTrafficCongestionMultiLineStringFeature)) {
                continue;
            }
            NTTrafficCongestionMultiLineStringFeature congestionFeature = (NTTrafficCongestionMultiLineStringFeature) feature;
            NTTrafficCongestionData data = convertPropertyData(congestionFeature.getTrafficCongestionProperty());
            for (List<NTGeoLocation> locationList : congestionFeature.getMultiLineStringGeometry().getLocationsList()) {
                // One segment is created per line string, and all segments of a feature share one
                // data object.
                CongestionSegment segment = new CongestionSegment(mMapGLContext, data);
                segment.setLocationList(locationList);
                // Passes this helper, which implements CongestionSegment.ClickListener, so segment
                // clicks can reach onClickCongestionSegment.
                segment.setLayer(this);
                registry.add(segment);
            }
        }
        return registry;
    }

    @Override
    protected NTTrafficCongestionItem createDrawData(CongestionParseTask task) {
        // Runs on the parse thread; the VICS registry is built before the probe one.
        return new NTTrafficCongestionItem(createSegmentRegistry(task.root), createSegmentRegistry(task.probeRoot));
    }

    @Override
    protected void destroyItem(NTTrafficCongestionItem item) {
        // A null item is ignored rather than throwing.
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
        // One key serves every mesh of this update, combining the request time with the two source
        // flags.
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
                mParseTaskList.add(new CongestionParseTask(requestId, mesh,
                        result.getMainInfo().getVicsGeoJsonRoot(), result.getMainInfo().getProbeGeoJsonRoot()));
            } else {
                // Queued requests are not tracked here, so a mesh still loading is looked up again
                // on each update until the cache has it.
                mLoader.addMainRequestQueue(param);
            }
        }
    }

    @Override
    public void onClickCongestionSegment(CongestionSegment segment, NTGeoLocation point) {
        // Forwards the clicked segment and point unchanged to the manager.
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
        // With 9 meshes the capacity passed is (int) (9 × 1.5) = 13.
        mDrawDataCache.jumpUpCapacity((int) (meshList.size() * DEFAULT_CACHE_JUMP_UP_SCALE));
        // Lookups come before collection, so newly cached meshes join the task list in this same
        // call.
        fetchDataIfNeeded(requestId, requestDate, meshList, isVics, isProbe);
        // New data changes the shown time of the traffic information.
        if (checkCreatedItem(requestId)) {
            mManagerListener.requestUpdateResultDate();
        }
        // Runs after collection, so a just-finished parse frees the thread for the next task in
        // the same call; while a parse is still running it returns without doing anything.
        tryCreateItem(requestId, meshList);
    }
}
