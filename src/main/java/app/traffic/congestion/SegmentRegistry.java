/*
 * Files congestion segments into groups by road class and then congestion state, for the layer to
 * fetch one class at a time. The constructor gives every road class an empty inner map, and add
 * creates each group on first use. The enabled flag is pushed to existing groups by setEnabled and
 * given to groups created later, so all groups agree.
 */
package app.traffic.congestion;

import java.util.HashMap;
import java.util.Map;

import map.regulation.RoadRegulation;

public class SegmentRegistry {
    public SegmentRegistry() {
        this.groupsByType = new HashMap<RoadRegulation.RoadClass, Map<RoadRegulation.CongestionState, SegmentGroup>>();

        // 空データでハッシュマップを初期化
        for(RoadRegulation.RoadClass type : RoadRegulation.RoadClass.values()) {
            this.groupsByType.put(type, new HashMap<RoadRegulation.CongestionState, SegmentGroup>());
        }
    }

    /**
     * 道路データを追加する。
     */
    public void add(final CongestionSegment segment) {
        // 道路種別と混雑度を取得
        Map<RoadRegulation.CongestionState, SegmentGroup> levelGroup = this.groupsByType.get(segment.getRoadType());
        final RoadRegulation.CongestionState type = segment.getJamType();

        if (!levelGroup.containsKey(type)) {
            // A new group takes the registry's setting, so it answers hit tests as the others do.
            SegmentGroup group = new SegmentGroup();
            group.setEnabled(enabled);
            levelGroup.put(type, group);
        }

        // Segments with the same class and state share one group, and so one native batch.
        levelGroup.get(type).addSegment(segment);
    }

    /**
     * Destroys every group and then drops all road classes, so getGroups returns null for every
     * class afterwards.
     */
    public void clear() {
        for(Map.Entry<RoadRegulation.RoadClass, Map<RoadRegulation.CongestionState, SegmentGroup>> levelGroup : this.groupsByType.entrySet()) {
            for(Map.Entry<RoadRegulation.CongestionState, SegmentGroup> typeGroup : levelGroup.getValue().entrySet()) {
                typeGroup.getValue().clear();
            }
        }
        this.groupsByType.clear();
    }

    /**
     * Before clear, returns a map for every class, possibly empty, whose keys are only the states
     * that have received segments.
     */
    public Map<RoadRegulation.CongestionState, SegmentGroup> getGroups(RoadRegulation.RoadClass key) {
        return this.groupsByType.get(key);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for(Map.Entry<RoadRegulation.RoadClass, Map<RoadRegulation.CongestionState, SegmentGroup>> levelGroup : this.groupsByType.entrySet()) {
            for(Map.Entry<RoadRegulation.CongestionState, SegmentGroup> typeGroup : levelGroup.getValue().entrySet()) {
                typeGroup.getValue().setEnabled(enabled);
            }
        }
    }

    private Map<RoadRegulation.RoadClass, Map<RoadRegulation.CongestionState, SegmentGroup>> groupsByType;
    private boolean enabled;
}
