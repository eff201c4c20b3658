/*
 * Wraps a native symbol layer held as a long handle, which the constructor creates and destroy
 * releases. onDraw, called by NTNvLayer.draw only while the layer is visible, forwards the native
 * handles of the canvas and renderer to the native draw and returns its result.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * NvSymbolLayerのラッパークラス.
 */
public class NTNvSymbolLayer extends NTNvLayer {

    static {
        // Loaded when the class is initialized, before ndkCreate can be bound; a missing library
        // throws UnsatisfiedLinkError.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance;

    public NTNvSymbolLayer() {
        mInstance = ndkCreate();
    }

    //==============================================================================================
    // Public Method
    //==============================================================================================

    /**
     * オブジェクトを破棄する.
     */
    public void destroy() {
        // The int result is ignored; zeroing the handle means later calls, including a second
        // destroy, send 0 to the native side.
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
