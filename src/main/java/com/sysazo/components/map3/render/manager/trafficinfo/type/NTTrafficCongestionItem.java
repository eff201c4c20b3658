/*
 * Pairs the VICS and probe congestion segment registries of one tile, so callers can fetch each
 * kind separately and switch hit testing on both with one call.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.type;

import app.traffic.congestion.SegmentRegistry;

/**
 * Holds the congestion segments of one tile, VICS and probe kept apart.
 */
public class NTTrafficCongestionItem {

    private SegmentRegistry mVicsCongestionSegmentGroup;
    private SegmentRegistry mProbeCongestionSegmentGroup;

    public NTTrafficCongestionItem(SegmentRegistry vicsCongestionSegmentGroup, SegmentRegistry probeCongestionSegmentGroup) {
        mVicsCongestionSegmentGroup = vicsCongestionSegmentGroup;
        mProbeCongestionSegmentGroup = probeCongestionSegmentGroup;
    }

    public SegmentRegistry getVicsCongestionSegmentGroup() {
        return mVicsCongestionSegmentGroup;
    }

    public SegmentRegistry getProbeCongestionSegmentGroup() {
        return mProbeCongestionSegmentGroup;
    }

    /**
     * Turns hit testing of both segment groups on or off.
     */
    public void setClickable(boolean clickable) {
        mVicsCongestionSegmentGroup.setEnabled(clickable);
        // If the probe registry is null, the VICS registry has already been changed when the
        // NullPointerException is thrown.
        mProbeCongestionSegmentGroup.setEnabled(clickable);
    }
}
