/*
 * Holds the bus routes of one mesh. destroy calls destroy on each route and then drops the list.
 */
package com.sysazo.components.map3.render.manager.busroute.type;

import app.busroute.BusRouteItem;

import java.util.List;

/**
 * バス路線アイテム（1メッシュ分の路線リスト）.
 */
public class NTBusRouteItem {

    /** Class members **/
    private List<BusRouteItem> mBusRouteMultiSegmentList;

    /**
     * Synchronized so a concurrent destroy cannot destroy the routes twice; afterwards the getter
     * returns null until a new list is set.
     */
    public synchronized void destroy() {
        if (mBusRouteMultiSegmentList != null) {
            for (BusRouteItem route : mBusRouteMultiSegmentList) {
                route.destroy();
            }
            mBusRouteMultiSegmentList = null;
        }
    }

    public List<BusRouteItem> getBusRouteMultiSegmentList() {
        return mBusRouteMultiSegmentList;
    }

    public void setBusRouteMultiSegmentList(List<BusRouteItem> segmentList) {
        // Replacing the list does not destroy the routes of the previous one. Call destroy first
        // if those routes must be released.
        mBusRouteMultiSegmentList = segmentList;
    }
}
