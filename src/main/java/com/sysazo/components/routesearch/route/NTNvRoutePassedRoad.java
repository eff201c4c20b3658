/*
 * A snapshot of one road passed by a route. The constructor copies the road ID and its start and
 * end link indices from native code for the given handle and index, and the getters only return
 * the stored values.
 */
package com.sysazo.components.routesearch.route;

public class NTNvRoutePassedRoad {
    private final int roadId;
    private final int startLinkIndex;
    private final int endLinkIndex;

    /**
     * All three native reads happen once, here. Later getter calls make no native call.
     */
    NTNvRoutePassedRoad(long handle, int index) {
        roadId = ndkNvPassingRoadGetRoadId(handle, index);
        startLinkIndex = ndkNvPassingRoadGetStartLinkIndex(handle, index);
        endLinkIndex = ndkNvPassingRoadGetEndLinkIndex(handle, index);
    }

    public int getEndLinkIndex() {
        return endLinkIndex;
    }

    public int getRoadId() {
        return roadId;
    }

    public int getStartLinkIndex() {
        return startLinkIndex;
    }

    private native int ndkNvPassingRoadGetRoadId(long handle, int index);

    private native int ndkNvPassingRoadGetStartLinkIndex(long handle, int index);

    private native int ndkNvPassingRoadGetEndLinkIndex(long handle, int index);
}
