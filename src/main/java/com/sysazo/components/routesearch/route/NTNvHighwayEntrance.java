/*
 * Reads the IC ID, the passed link index and the exit flag of one highway entrance through native
 * calls, given a native handle and an entry index.
 */
package com.sysazo.components.routesearch.route;

public final class NTNvHighwayEntrance {
    /**
     * Package-private; each value comes from its own native call using the same handle and index.
     */
    NTNvHighwayEntrance(long handle, int index) {
        final int icId = ndkNvHighwayEntranceGetIcId(handle, index);
        final int passedLinkIndex = ndkNvHighwayEntranceGetPassedLinkIndex(handle, index);
        final boolean isExit = ndkNvHighwayEntranceIsExit(handle, index);
    }

    private native int ndkNvHighwayEntranceGetIcId(long handle, int index);

    private native boolean ndkNvHighwayEntranceIsExit(long handle, int index);

    private native int ndkNvHighwayEntranceGetPassedLinkIndex(long handle, int index);
}
