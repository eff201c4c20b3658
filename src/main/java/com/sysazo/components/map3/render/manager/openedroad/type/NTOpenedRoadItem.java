/*
 * Holds the opened-road segment lists of one item. destroy clears each list and drops the
 * reference, so the getter returns null afterwards until a new list is set.
 */
package com.sysazo.components.map3.render.manager.openedroad.type;

import map.openedroad.OpenedRoadSegments;

import java.util.List;

/**
 * 開放道路アイテム
 */
public class NTOpenedRoadItem {

    /** Class members **/
    private List<OpenedRoadSegments> mOpenedRoadMultiSegmentList;

    public synchronized void destroy() {
        if (mOpenedRoadMultiSegmentList != null) {
            for (OpenedRoadSegments segment : mOpenedRoadMultiSegmentList) {
                segment.clear();
            }
            // Nulling the reference makes a second destroy a no-op.
            mOpenedRoadMultiSegmentList = null;
        }
    }

    public List<OpenedRoadSegments> getOpenedRoadMultiSegmentList() {
        return mOpenedRoadMultiSegmentList;
    }

    public void setOpenedRoadMultiSegmentList(List<OpenedRoadSegments> segmentList) {
        mOpenedRoadMultiSegmentList = segmentList;
    }
}
