/*
 * Wraps a native route built over an RS6 route pointer. The constructor passes the pointer to
 * ndkCreate, hands the resulting native handle to the base route, and keeps the RS6 pointer for
 * getRs6RoutePointer. Route, traffic and road-alert paint selectors and floor data are attached
 * through native calls on that handle. Each add method ignores null, and each kind has its own
 * clear call.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.common.location.NTFloorData;

/**
 * Native route drawn from an RS6 route result, painted through paint selectors instead of plain
 * painters.
 */
public class NTNvRs6Route extends NTNvRoute {

    /**
     * The RS6 route result this route draws; it is not owned and must outlive this route.
     */
    private final long mRs6Route;

    public NTNvRs6Route(long rs6RoutePointer) {
        // ndkCreate is static because it has to run before the object exists; its result goes to
        // the base constructor.
        super(ndkCreate(rs6RoutePointer));
        mRs6Route = rs6RoutePointer;
    }

    /**
     * Only the native pointer is passed, so the selector must stay undestroyed until it is cleared
     * from this route.
     */
    public void addRoutePaintSelector(NTNvRs6RoutePaintSelector selector) {
        if (selector == null) {
            return;
        }
        // For this selector type, getNative() creates the native selector and its painters on
        // first use, so adding a selector may be what first builds them.
        ndkAddRoutePaintSelector(getNative(), selector.getNative());
    }

    public void clearRoutePaintSelector() {
        ndkClearRoutePaintSelector(getNative());
    }

    public void addTrafficPaintSelector(NTNvRs6TrafficPaintSelector selector) {
        if (selector == null) {
            return;
        }
        ndkAddTrafficPaintSelector(getNative(), selector.getNative());
    }

    public void clearTrafficPaintSelector() {
        ndkClearTrafficPaintSelector(getNative());
    }

    public void addRoadAlertPaintSelector(NTNvRs6RoadAlertPaintSelector selector) {
        if (selector == null) {
            return;
        }
        ndkAddRoadAlertPaintSelector(getNative(), selector.getNative());
    }

    public void clearRoadAlertPaintSelector() {
        ndkClearRoadAlertPaintSelector(getNative());
    }

    /**
     * A floor is identified by its area, building and floor IDs together, as in the indoor
     * renderer.
     */
    public void setFloorData(NTFloorData floorData) {
        if (floorData == null) {
            return;
        }
        // The three IDs are passed as separate ints. A null floorData leaves any earlier floor
        // data in place, so use clearFloorData to remove it.
        ndkSetFloorData(getNative(), floorData.getAreaID(), floorData.getBuildingID(), floorData.getFloorID());
    }

    public void clearFloorData() {
        ndkClearFloorData(getNative());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // RS6のルート.
    @Override
    public long getRs6RoutePointer() {
        // Returns the pointer given to the constructor, not the handle made by ndkCreate.
        return mRs6Route;
    }

    /*--------------*
     * JNI
     *--------------*/
    private static native long ndkCreate(long rs6Route);
    /**
     * The wrappers above ignore the boolean results of these calls.
     */
    private native boolean ndkAddRoutePaintSelector(long pointer, long selector);
    private native boolean ndkClearRoutePaintSelector(long pointer);
    private native boolean ndkAddTrafficPaintSelector(long pointer, long selector);
    private native boolean ndkClearTrafficPaintSelector(long pointer);
    private native boolean ndkAddRoadAlertPaintSelector(long pointer, long selector);
    private native boolean ndkClearRoadAlertPaintSelector(long pointer);
    private native boolean ndkSetFloorData(long pointer, int area, int building, int floor);
    private native boolean ndkClearFloorData(long pointer);
}
