/*
 * Bundles one pending annotation render job: the mesh key it belongs to, the request result
 * carrying the parsed annotation data, and the scale and zoom that the renderer hands to the
 * palette before building markers. All fields are set once in the constructor and only read
 * afterwards.
 */
package com.sysazo.components.map3.render.manager.annotation.tool;

import map.layer2.MeshKey;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;

public class NTMapAnnotationRendererTask {

    private MeshKey mMeshPaletteLevel;
    private NTMapAnnotationMainRequestResult mResult;
    private int mMeshScale;
    private float mMeshZoom;

    public NTMapAnnotationRendererTask(final MeshKey level, final NTMapAnnotationMainRequestResult result, final int meshScale, final float meshZoom) {
        mMeshPaletteLevel = level;
        mResult = result;
        mMeshScale = meshScale;
        mMeshZoom = meshZoom;
    }

    /**
     * Reads through to the stored request result on each call instead of keeping the main info
     * itself.
     */
    public NTMapAnnotationMainInfo getMainInfo() {
        return mResult.getMainInfo();
    }

    public MeshKey getMeshPaletteLevel() {
        return mMeshPaletteLevel;
    }

    public int getMeshScale() {
        return mMeshScale;
    }

    public float getMeshZoom() {
        return mMeshZoom;
    }
}
