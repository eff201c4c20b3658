/*
 * Java owner of a native car entry option object. The constructor creates the native object and
 * keeps its handle. dispose destroys the native object and sets the handle to 0. finalize calls
 * dispose when the object is garbage collected. Each declared native accessor for location,
 * direction, limit distance, labels, links, road category, along-side option and stay time takes
 * this handle as its first argument.
 */
package com.sysazo.components.routesearch.route;

import android.graphics.Point;

public class NTNvCarEntryOption {

    /**
     * Native pointer returned at creation; it is 0 after dispose.
     */
    private long nativeHandle;

    public NTNvCarEntryOption() {
        nativeHandle = ndkNvCarEntryOptionCreate();
    }

    /**
     * Once the handle is zeroed, the native object must not be used through this instance.
     */
    public void dispose() {
        ndkNvCarEntryOptionDestroy(nativeHandle);
        nativeHandle = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        // The finally block makes dispose run even if the superclass finalize throws.
        try {
            super.finalize();
        } finally {
            dispose();
        }
    }

    private native long ndkNvCarEntryOptionCreate();

    private native boolean ndkNvCarEntryOptionDestroy(long handle);

    private native boolean ndkNvCarEntryOptionSetLocation(long handle, int lat, int lon);

    private native boolean ndkNvCarEntryOptionSetDirection(long handle, int degree, boolean angle);

    private native boolean ndkNvCarEntryOptionSetLimitDistance(long handle, int limitDistance);

    private native boolean ndkNvCarEntryOptionAddLabel(long handle, String label, String strValue);

    private native boolean ndkNvCarEntryOptionClear(long handle);

    private native boolean ndkNvCarEntryOptionSetAlongSideOption(long handle, int value);

    private native boolean ndkNvCarEntryOptionSetSpecifyLink(long handle, int linkIndex, int meshId, boolean isEnd);

    private native boolean ndkNvCarEntryOptionSetRoadCategory(long handle, int roadCategory);

    private native boolean ndkNvCarEntryOptionSetStayTime(long handle, int stayTime);

    private native int ndkNvCarEntryOptionGetDirection(long handle);

    private native int ndkNvCarEntryOptionGetLimitDistance(long handle);

    private native int ndkNvCarEntryOptionGetMeshID(long handle);

    private native int ndkNvCarEntryOptionGetLinkID(long handle);

    private native boolean ndkNvCarEntryOptionGetPairLink(long handle);

    private native boolean ndkNvCarEntryOptionGetLocation(long handle, Point point);

    private native int ndkNvCarEntryOptionGetAlongSideOption(long handle);

    private native boolean ndkNvCarEntryOptionGetBothDirection(long handle);

    private native int ndkNvCarEntryOptionGetRoadCategory(long handle);

    private native int ndkNvCarEntryOptionGetStayTime(long handle);
}
