/*
 * Native route built point by point: addLocation appends integer longitude and latitude pairs and
 * skips null locations, while addVertexData appends float values for each vertex. Each of the two
 * lists has its own clear method.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.common.location.NTGeoLocation;

public class NTNvLocationsRoute extends NTNvRoute {

    public NTNvLocationsRoute() {
        super(ndkCreate());
    }

    public void addLocation(NTGeoLocation geoLocation) {
        if (geoLocation == null) {
            return;
        }

        ndkAddLocation(getNative(), geoLocation.getLongitudeMillSec(), geoLocation.getLatitudeMillSec());
    }

    /**
     * Vertex values go into a list separate from the points, and nothing here ties the length of
     * one to the other.
     */
    public void addVertexData(float vertexData) {
        ndkAddVertexData(getNative(), vertexData);
    }

    public void clearLocation() {
        ndkClearLocation(getNative());
    }

    public void clearVertexDataList() {
        ndkClearVertexDataList(getNative());
    }

    /*--------------*
     * JNI
     *--------------*/
    private static native long ndkCreate();
    private native boolean ndkClearLocation(long pointer);
    private native boolean ndkAddLocation(long pointer, int lon, int lat);
    private native boolean ndkAddVertexData(long pointer, float vartexData);
    private native boolean ndkClearVertexDataList(long pointer);
}
