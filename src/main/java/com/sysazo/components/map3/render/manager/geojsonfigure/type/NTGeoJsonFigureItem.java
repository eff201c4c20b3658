/*
 * Groups GeoJSON segments for one figure condition by their line info, keeping one SegmentGroup
 * per distinct info. addSegment fills the map, destroy tears every group down and empties the map,
 * and setClickable pushes a combined clickable flag into each group. The mutators and the key
 * listing run under the object's own lock.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure.type;

import app.geojson.GeoJsonSegment;
import app.geojson.SegmentGroup;

import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * GeoJsonによる面描画データセットアイテム
 */
public class NTGeoJsonFigureItem {

    private NTGeoJsonFigureCondition mCondition;
    /**
     * HashMap lookups go through the key type's equals and hashCode, so infos that compare equal
     * share one group.
     */
    private Map<NTGeoJsonFigureLineInfo, SegmentGroup> mSegmentsMap;

    public NTGeoJsonFigureItem(NTGeoJsonFigureCondition condition) {
        mCondition = condition;
        mSegmentsMap = new HashMap<>();
    }

    /**
     * 面を追加する
     * @param info  描画情報
     */
    public synchronized void addSegment(NTGeoJsonFigureLineInfo info, GeoJsonSegment segment) {
        // A null segment or info is dropped silently, so no null key is stored and no group is
        // made without a segment.
        if (segment == null || info == null) {
            return;
        }
        // A known info appends to its existing group; a new info gets a fresh group whose first
        // member is this segment.
        if (mSegmentsMap.containsKey(info)) {
            SegmentGroup segmentGroup = mSegmentsMap.get(info);
            segmentGroup.addSegment(segment);
        } else {
            SegmentGroup segmentGroup = new SegmentGroup();
            segmentGroup.addSegment(segment);
            mSegmentsMap.put(info, segmentGroup);
        }
    }

    /**
     * すべての面を破棄
     */
    public synchronized void destroy() {
        // Each group destroys its own segments before the map is cleared, so the segments are
        // released through their groups before the groups are dropped.
        for (Map.Entry<NTGeoJsonFigureLineInfo, SegmentGroup> entry : mSegmentsMap.entrySet()) {
            entry.getValue().destroyAll();
        }
        mSegmentsMap.clear();
    }

    /**
     * 設定情報を取得
     * @return  設定情報
     */
    public NTGeoJsonFigureCondition getCondition() {
        return mCondition;
    }

    /**
     * 描画データ一覧を取得する
     * @return  描画データ一覧
     */
    public synchronized Set<NTGeoJsonFigureLineInfo> getLineInfoList() {
        // This returns a copy of the map's keys, taken under the lock that addSegment and
        // destroy take.
        return new HashSet<>(mSegmentsMap.keySet());
    }

    /**
     * 複数セグメントを取得する
     * @param info  描画情報
     * @return  複数セグメント属性
     */
    public SegmentGroup getMultiSegment(NTGeoJsonFigureLineInfo info) {
        // Returns null when no segment was ever added for this info, or after destroy has cleared
        // the map.
        return mSegmentsMap.get(info);
    }

    /**
     * タッチ可否の設定
     * @param isClickable   タッチ可能時true
     */
    public synchronized void setClickable(boolean isClickable) {
        // A group is enabled only when both the condition and the argument allow clicks; e.g.
        // condition false and isClickable true gives false. Only groups present now are updated,
        // so groups created by later addSegment calls are not touched.
        for (SegmentGroup multiSegment : mSegmentsMap.values()) {
            multiSegment.setEnabled(getCondition().isClickable() && isClickable);
        }
    }
}
