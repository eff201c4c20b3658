/*
 * Wraps a native annotation layer held as a long handle, created in the constructor and released
 * by destroy. Culling, fast drawing and reduction are three separate flags on the native object.
 * Each getter and setter forwards straight to it, and nothing is cached on the Java side. Drawing
 * arrives through NTNvLayer.draw, which calls onDraw only while the layer is visible. onDraw then
 * passes the native handles of the canvas and renderer to the native draw.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * NvAnnotationLayerのラッパークラス.
 */
public class NTNvAnnotationLayer extends NTNvLayer {

    @SuppressWarnings("unused")
    private static final String TAG = NTNvAnnotationLayer.class.getSimpleName();

    static {
        // Loaded at class initialization, before the constructor's ndkCreate can be bound; a
        // missing library throws UnsatisfiedLinkError.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * Native handle; it is 0 after destroy.
     */
    private long mInstance = 0;

    public NTNvAnnotationLayer() {
        mInstance = ndkCreate();
    }

    //==============================================================================================
    // Public Method
    //==============================================================================================

    /**
     * オブジェクトを破棄する.
     */
    public void destroy() {
        // The int result of the native destroy is ignored; zeroing the handle means later calls,
        // including a second destroy, send 0.
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    //----------------------------------------------------------------------------------------------
    // Getter
    //----------------------------------------------------------------------------------------------

    /**
     * カリングが有効かどうか.
     *
     * @return true：有効
     */
    public boolean getCulling() {
        // Reads the flag from the native object on every call.
        return ndkGetCulling(mInstance);
    }

    /**
     * 高速描画が有効かどうか.
     *
     * @return true：有効
     */
    public boolean getFast() {
        return ndkGetFast(mInstance);
    }

    /**
     * 削減が有効がどうか.
     *
     * @return true：有効
     */
    public boolean getReduct() {
        return ndkGetReduct(mInstance);
    }

    //----------------------------------------------------------------------------------------------
    // Setter
    //----------------------------------------------------------------------------------------------

    /**
     * カリングの有無を設定する.
     *
     * @param enableCulling カリングする場合：true
     */
    public void setCulling(boolean enableCulling) {
        // The boolean result of the native setter is dropped, so the caller cannot see whether the
        // change was applied.
        ndkSetCulling(mInstance, enableCulling);
    }

    /**
     * 高速描画の有無を設定する.
     *
     * @param enable 高速描画させる場合：true
     */
    public void setFast(boolean enable) {
        ndkSetFast(mInstance, enable);
    }

    /**
     * 削減の有無を設定する.
     *
     * @param enable 削減する場合：true
     */
    public void setReduct(boolean enable) {
        ndkSetReduct(mInstance, enable);
    }

    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        // The native draw result is returned as-is and becomes the return value of NTNvLayer.draw.
        return ndkDraw(mInstance, canvas.getNative(), renderer.getNative());
    }

    //==============================================================================================
    // Native Method
    //==============================================================================================

    private native long ndkCreate();

    private native int ndkDestroy(long handle);

    private native boolean ndkDraw(long handle, long canvas, long renderer);

    private native boolean ndkSetCulling(long handle, boolean enableCulling);

    private native boolean ndkGetCulling(long handle);

    private native boolean ndkSetFast(long handle, boolean enable);

    private native boolean ndkGetFast(long handle);

    private native boolean ndkSetReduct(long handle, boolean enable);

    private native boolean ndkGetReduct(long handle);

}
