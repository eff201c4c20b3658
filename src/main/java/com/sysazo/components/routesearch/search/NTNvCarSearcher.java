/*
 * Declares the native side of a car route searcher, all keyed by a long handle: adding origin,
 * destination and way points, setting a time, running, aborting and clearing a search, and reading
 * or writing options, car attributes and road alerts. Objects from the other wrappers, such as
 * attributes and alerts, are passed in as long values. The static block loads three native
 * libraries when the class is initialized, before any native method here can be called. release
 * frees the searcher handle and then the loader it holds.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.internal.access.NTNvLoader;

class NTNvCarSearcher {
    static {
        // System.loadLibrary throws UnsatisfiedLinkError when a library cannot be loaded, which
        // fails class initialization, so every later use of this class fails as well.
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvSearcher");
    }

    /**
     * 0 means there is no native searcher; release checks it before destroying.
     */
    private long handle;
    private NTNvLoader loader;

    void release() {
        // The searcher is destroyed before the loader is released, since ndkNvCarSearcherCreate
        // takes a loader value, so the searcher goes while that loader still exists.
        if (handle != 0) ndkNvCarSearcherDestroy(handle);
        handle = 0;
        if (loader != null) loader.release();
        // Nulling the loader, like zeroing the handle, keeps the call from finalize from releasing
        // it a second time after an explicit release.
        loader = null;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            release();
        }
    }

    private native long ndkNvCarSearcherCreate(long loader);

    private native boolean ndkNvCarSearcherDestroy(long handle);

    private native boolean ndkNvCarSearcherAddOrigin(long handle, long routeSpot);

    private native boolean ndkNvCarSearcherAddDestination(long handle, long routeSpot);

    private native boolean ndkNvCarSearcherAddWayPoint(long handle, long routeSpot);

    private native boolean ndkNvCarSearcherSetSpecifyTime(long handle, int specifyTimeType, long timeStamp);

    private native long ndkNvCarSearcherSearch(long handle);

    private native boolean ndkNvCarSearcherAbort(long handle);

    private native boolean ndkNvCarSearcherClear(long handle);

    private native boolean ndkNvCarSearcherIsNearRoad(long handle, long routeSpot, int length);

    private native boolean ndkNvCarSearcherSetCarRoadAlert(long handle, long roadAlert);

    private native boolean ndkNvCarSearcherSetCarAttribute(long handle, long carAttribute);

    private native boolean ndkNvCarSearcherGetCarAttribute(long handle, long carAttribute);

    private native boolean ndkNvCarSearcherSetPriority(long handle, int priority);

    private native int ndkNvCarSearcherGetPriority(long handle);

    private native boolean ndkNvCarSearcherSetFerry(long handle, int ferry);

    private native int ndkNvCarSearcherGetFerry(long handle);

    private native boolean ndkNvCarSearcherSetTandem(long handle, boolean tandem);

    private native boolean ndkNvCarSearcherGetTandem(long handle);

    private native boolean ndkNvCarSearcherSetSmartIC(long handle, boolean smartIc);

    private native boolean ndkNvCarSearcherGetSmartIC(long handle);

    private native boolean ndkNvCarSearcherSetForceStraight(long handle, int forceStraight);

    private native int ndkNvCarSearcherGetForceStraight(long handle);

    private native boolean ndkNvCarSearcherSetUnwarrantedRoadRestriction(long handle, int unwarrantedRoadRestriction);

    private native int ndkNvCarSearcherGetUnwarrantedRoadRestriction(long handle);

    private native boolean ndkNvCarSearcherSetJamAvoidance(long handle, int jamAvoidance);

    private native int ndkNvCarSearcherGetJamAvoidance(long handle);

    private native boolean ndkNvCarSearcherSetWidePriority(long handle, int widePriority);

    private native int ndkNvCarSearcherGetWidePriority(long handle);

    private native boolean ndkNvCarSearcherSetVehicleSpeed(long handle, int speed);

    private native int ndkNvCarSearcherGetVehicleSpeed(long handle);

    private native boolean ndkNvCarSearcherGetAdjustEntry(long handle, long spot, long carAttribute);
}
