/*
 * A thin view over a native route summary handle. Each getter queries native code on every call,
 * and nothing is cached.
 */
package com.sysazo.components.routesearch.route;

import java.util.Date;

public class NTNvRouteSummary {

    private final long nativeHandle;

    NTNvRouteSummary(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public Date getDepartureTime() {
        // Native code gives the time in seconds, with -1 meaning unset. For example, 1000 seconds
        // becomes a Date 1000000 ms after the epoch, while -1 yields null.
        long departureTimeSec = ndkNvRouteSummaryGetDepartureTime(nativeHandle);
        return departureTimeSec == -1 ? null : new Date(departureTimeSec * 1000);
    }

    public int getDistance() {
        return ndkNvRouteSummaryGetDistance(nativeHandle);
    }

    private native int ndkNvRouteSummaryGetDistance(long handle);

    private native long ndkNvRouteSummaryGetArrivalTime(long handle);

    private native long ndkNvRouteSummaryGetDepartureTime(long handle);

    private native int ndkNvRouteSummaryGetPassingCostDecreasingRoute(long handle);

    private native boolean ndkNvRouteSummaryIsPassesRestrictions(long handle);

    private native int ndkNvRouteSummaryGetTollRoadDistance(long handle);

    private native int ndkNvRouteSummaryGetTransitTime(long handle);

    private native int ndkNvRouteSummaryGetRoadCategoryDistance(long handle, int roadCategory);
}
