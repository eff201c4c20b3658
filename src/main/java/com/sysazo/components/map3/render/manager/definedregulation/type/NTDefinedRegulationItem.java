/*
 * Holds a list of regulation labels and one route segment group so they can be passed around as a
 * unit. The segment group is released through destroy.
 */
package com.sysazo.components.map3.render.manager.definedregulation.type;

import app.map.overlay.RegulationLabel;
import app.render.route.RouteSegmentGroup;

import java.util.List;

public class NTDefinedRegulationItem {

    private List<RegulationLabel> mLabelList;
    private RouteSegmentGroup mMultiSegment;

    public NTDefinedRegulationItem(List<RegulationLabel> labelList, RouteSegmentGroup multiSegment) {
        mLabelList = labelList;
        mMultiSegment = multiSegment;
    }

    /**
     * Only the segment group is destroyed, and a null group is skipped. The label list is not
     * touched.
     */
    public void destroy() {
        if (mMultiSegment != null) {
            mMultiSegment.destroy();
        }
    }

    public List<RegulationLabel> getLabelList() {
        return mLabelList;
    }

    public RouteSegmentGroup getMultiSegment() {
        return mMultiSegment;
    }
}
