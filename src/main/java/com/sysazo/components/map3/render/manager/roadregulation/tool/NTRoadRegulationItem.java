/*
 * Groups the labels and the stroke segment that draw one road regulation on the map. The label
 * methods use the instance lock, so labels can be added from different threads. destroy empties
 * the label list and destroys and releases the segment, after which the item can be filled again.
 */
package com.sysazo.components.map3.render.manager.roadregulation.tool;

import overlay.stroke.StrokeSegment;
import app.map.overlay.RoadRegulationLabel;

import java.util.ArrayList;
import java.util.List;

public class NTRoadRegulationItem {

    private List<RoadRegulationLabel> mRoadRegulatioLabelList;
    private StrokeSegment mRoadRegulationSegment;

    public NTRoadRegulationItem() {
        // The list is created once and only cleared afterward, so getRoadRegulatioLabelList never
        // returns null.
        mRoadRegulatioLabelList = new ArrayList<>();
    }

    public synchronized void addRoadRegulationLabel(RoadRegulationLabel roadRegulationLabel) {
        mRoadRegulatioLabelList.add(roadRegulationLabel);
    }

    /**
     * The entries are copied into the internal list; a null list throws NullPointerException.
     */
    public synchronized void addRoadRegulationLabelList(List<RoadRegulationLabel> roadRegulationLabelList) {
        mRoadRegulatioLabelList.addAll(roadRegulationLabelList);
    }

    public synchronized void destroy() {
        mRoadRegulatioLabelList.clear();
        if (mRoadRegulationSegment != null) {
            // Setting the field to null afterward stops a second destroy call from destroying the
            // segment again.
            mRoadRegulationSegment.destroy();
            mRoadRegulationSegment = null;
        }
    }

    /**
     * Returns the live internal list, so the lock covers only this call, not a caller's later
     * iteration.
     */
    public synchronized List<RoadRegulationLabel> getRoadRegulatioLabelList() {
        return mRoadRegulatioLabelList;
    }

    public StrokeSegment getRoadRegulationSegment() {
        return mRoadRegulationSegment;
    }

    /**
     * Replacing a segment does not destroy the previous one; only destroy does that.
     */
    public void setRoadRegulationSegment(StrokeSegment roadRegulationSegment) {
        mRoadRegulationSegment = roadRegulationSegment;
    }

}
