/*
 * A polygon builder whose shape is a list of geographic points, appended one at a time to the
 * native builder that its own ndkCreate supplies.
 */
package com.sysazo.components.map3.render.ndk.gl.polygon;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

public class NTNvGLLinearPolygonBuilder extends NTNvGLPolygonBuilder {
    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    public NTNvGLLinearPolygonBuilder() {
        super(ndkCreate());
    }

    /**
     * Null points are skipped; the others go to native code as longitude then latitude, matching
     * the native parameter order.
     */
    private synchronized void addLocation(NTGeoLocation loc) {
        if (loc == null) {
            return;
        }
        ndkAddLinearLocation(getNative(), loc.getLongitudeMillSec(), loc.getLatitudeMillSec());
    }

    /**
     * The list itself must not be null; its points are appended after any added earlier, until
     * clearLocation empties them.
     */
    public synchronized NTNvGLLinearPolygonBuilder addLinearLocationList(List<NTGeoLocation> locations) {
        for (NTGeoLocation location : locations) {
            addLocation(location);
        }
        return this;
    }

    public synchronized void clearLocation() {
        ndkClearLinearLocations(getNative());
    }

    private static native long ndkCreate();

    private static native boolean ndkAddLinearLocation(long nativePtr, int lon, int lat);

    private static native boolean ndkClearLinearLocations(long nativePtr);
}
