/*
 * Wraps a native mesh-line layer held as a long handle that the constructor creates and destroy
 * releases. Drawing, reached through NTNvLayer.draw only while the layer is visible, passes the
 * native handles of the canvas and renderer to the native draw and returns its result.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * NvMeshLineLayerのラッパ.
 */
public class NTNvMeshLineLayer extends NTNvLayer {

    private long mInstance = 0;

    public NTNvMeshLineLayer() {
        mInstance = ndkCreate();
    }

    //==============================================================================================
    // Public Method
    //==============================================================================================

    /**
     * オブジェクトを破棄する.
     */
    public void destroy() {
        // The int result is ignored; after the handle is zeroed, a second destroy or a draw passes
        // 0 to the native side.
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        // The boolean returned here is passed back unchanged by NTNvLayer.draw.
        return ndkDraw(mInstance, canvas.getNative(), renderer.getNative());
    }

    //==============================================================================================
    // Native Method
    //==============================================================================================

    private native long ndkCreate();

    private native int ndkDestroy(long handle);

    private native boolean ndkDraw(long handle, long canvas, long renderer);

    private native float ndkGetManhattanReduction(long handle);

    private native boolean ndkSetManhattanReduction(long handle, float reduction);
}
