/*
 * Package-private, so only code in this package can create or read a task. All fields are final,
 * so a task cannot change after it is queued.
 */
package com.sysazo.components.map3.render.manager.definedregulation.helper;

import com.sysazo.components.map3.render.manager.common.type.NTAbstractGeoJsonRoot;

/**
 * Holds the inputs for parsing one mesh of defined regulations: the request id it was queued
 * under, the mesh and the GeoJSON read from the loader's cache.
 * <p>
 * Tasks are compared by identity, so two tasks for the same mesh stay distinct.
 */
class NTDefinedRegulationParseTask {

    private final long mRequestId;
    private final String mMesh;
    private final NTAbstractGeoJsonRoot mGeoJsonRoot;

    NTDefinedRegulationParseTask(long requestId, String mesh, NTAbstractGeoJsonRoot geoJsonRoot) {
        mRequestId = requestId;
        mMesh = mesh;
        mGeoJsonRoot = geoJsonRoot;
    }

    long getRequestId() {
        return mRequestId;
    }

    String getMesh() {
        return mMesh;
    }

    /**
     * The root is returned as stored, so any change made through it is seen by every holder of
     * this task.
     */
    NTAbstractGeoJsonRoot getGeoJsonRoot() {
        return mGeoJsonRoot;
    }
}
