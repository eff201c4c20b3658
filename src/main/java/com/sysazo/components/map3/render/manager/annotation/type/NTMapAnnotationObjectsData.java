/*
 * Immutable result record that ties one set of annotation objects to the request id it answers and
 * to a mesh key, so a consumer can match data to the request it issued.
 */
package com.sysazo.components.map3.render.manager.annotation.type;

import map.layer2.MeshKey;

/**
 * データを取得できた際のデータ.
 */
public class NTMapAnnotationObjectsData {
    private final long mRequestId;
    private final NTMapAnnotationObjects mAnnotationObjects;
    private final MeshKey mMeshPaletteLevel;

    /**
     * Values are kept as given, and none is checked for null.
     */
    public NTMapAnnotationObjectsData(long requestId, NTMapAnnotationObjects objects,
            MeshKey palette) {
        mRequestId = requestId;
        mAnnotationObjects = objects;
        mMeshPaletteLevel = palette;
    }

    public NTMapAnnotationObjects getAnnotationObjects() {
        return mAnnotationObjects;
    }

    public MeshKey getMeshPaletteLevel() {
        return mMeshPaletteLevel;
    }

    public long getRequestId() {
        return mRequestId;
    }
}
