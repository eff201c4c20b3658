/*
 * Wraps the VICS fine-traffic bucket map of one tile, set once at construction and returned as is,
 * with no copy and no null check.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import overlay.trafficdetail.DetailBucketMap;

/**
 * Holds the VICS fine-traffic segments of one tile.
 */
public class NTTrafficFineItem {

    private DetailBucketMap mVicsFineSegmentGroup;

    public NTTrafficFineItem(DetailBucketMap vicsFineSegmentGroup) {
        mVicsFineSegmentGroup = vicsFineSegmentGroup;
    }

    public DetailBucketMap getVicsFineSegmentGroup() {
        return mVicsFineSegmentGroup;
    }
}
