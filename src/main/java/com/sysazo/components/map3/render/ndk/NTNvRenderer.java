/*
 * Drives a native map renderer: the constructor creates the native instance and wraps its camera
 * handle, while drawing is delegated to a Java root group layer. draw first asks the native side
 * to update and draws the layers only when that succeeds. Loader and palette are handed over as
 * their native handles. draw, destroy and setPalette are synchronized on the renderer, so destroy
 * cannot run in the middle of a draw.
 */
package com.sysazo.components.map3.render.ndk;

import com.sysazo.components.map3.render.ndk.layer.NTNvGroupLayer;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

/**
 * NVレンダラ。
 */
public class NTNvRenderer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance = 0;
    private NTNvGroupLayer mRootLayer;
    private NTNvCamera mCamera;
    private INTNvMeshLoader mMeshLoader;

    /**
     * コンストラクタ。
     */
    public NTNvRenderer() {
        super();

        // The root layer exists before the native instance and is the same object for the
        // renderer's whole life.
        mRootLayer = new NTNvGroupLayer();
        mCamera = null;
        mMeshLoader = null;

        mInstance = ndkCreate();
        // The camera needs the native instance, so it can only be created after ndkCreate has
        // returned.
        mCamera = new NTNvCamera(ndkGetCamera(mInstance));

    }

    /**
     * キャッシュのクリア。
     */
    public boolean clearCache() {
        return ndkClearCache(mInstance);
    }

    /**
     * 解放。
     */
    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * 描画。
     */
    public synchronized boolean draw(NTNvCanvas canvas) {
        // When the native update fails, no layer is drawn and draw returns false.
        if (!ndkUpdate(mInstance)) {
            return false;
        }
        // The renderer passes itself so layers can reach it, for example through getNative or
        // getCamera.
        return mRootLayer.draw(canvas, this);
    }

    public NTNvCamera getCamera() {
        return mCamera;
    }

    /**
     * レイヤーの取得。
     */
    public NTNvGroupLayer getRootLayer() {
        return mRootLayer;
    }

    /**
     * メッシュが存在するかどうか。
     */
    public boolean isMeshExist() {
        return ndkIsExistMesh(mInstance);
    }

    /**
     * 読み込み。
     */
    public boolean preLoad() {
        return ndkPreLoad(mInstance);
    }

    /**
     * レンダラインスタンスの取得。
     */
    public long getNative() {
        return mInstance;
    }

    public void setLoader(INTNvMeshLoader loader) {
        // A null loader is ignored and the current one is kept.
        if (loader == null) {
            return;
        }
        mMeshLoader = loader;
        ndkSetLoader(mInstance, loader.getNative());
    }

    /**
     * パレットを設定する。
     */
    public synchronized void setPalette(INTNvPalette palette) {
        // A null palette is ignored; the native side keeps whatever palette it had.
        if (palette == null) {
            return;
        }
        ndkSetPalette(mInstance, palette.getNative());
    }

    /*
     * =========================================================================
	 * JNIメソッド
	 * =========================================================================
	 */

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native long ndkGetCamera(long instance);

    private native boolean ndkSetPalette(long instance, long palette);

    private native boolean ndkSetLoader(long instance, long loader);

    private native boolean ndkClearCache(long instance);

    private native boolean ndkPreLoad(long instance);

    private native boolean ndkUpdate(long instance);

    private native boolean ndkIsExistMesh(long instance);
}
