/*
 * Wraps a native mark layer held as a long handle, which the constructor creates and destroy
 * releases. onDraw, reached through NTNvLayer.draw while the layer is visible, forwards the native
 * handles of the canvas and renderer to the native draw.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * NvMarkerLayerのラッパークラス.
 */
public class NTNvMarkLayer extends NTNvLayer {

    static {
        // Loaded at class initialization so that ndkCreate can be bound when the constructor runs.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance;

    public NTNvMarkLayer() {
        mInstance = ndkCreate();
    }

    //==============================================================================================
    // Public Method
    //==============================================================================================

    /**
     * オブジェクトを破棄する.
     */
    public void destroy() {
        // The int result is ignored; zeroing the handle means later calls send 0 to the native
        // side.
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        return ndkDraw(mInstance, canvas.getNative(), renderer.getNative());
    }

    //==============================================================================================
    // Native Method
    //==============================================================================================

    private native long ndkCreate();

    private native int ndkDestroy(long handle);

    private native boolean ndkDraw(long handle, long canvas, long renderer);

}
