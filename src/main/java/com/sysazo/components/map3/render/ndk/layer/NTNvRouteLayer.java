/*
 * Wraps a native route layer held as a long handle, which the constructor creates and destroy
 * releases. A caller sets an origin and a route, the route given as its own native handle, and
 * drawing then forwards the native handles of the canvas and renderer to the native draw. Two
 * protected methods map a route category to a color and a line width.
 */
package com.sysazo.components.map3.render.ndk.layer;

import android.graphics.Color;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * RouteLayerのラッパークラス.
 */
public class NTNvRouteLayer extends NTNvLayer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    /**
     * Each nonzero category is a distinct power of two, and CATEGORY_UNKNOWN is 0.
     */
    public static final int CATEGORY_FREE = 2;
    public static final int CATEGORY_RESTRICTED = 4;
    public static final int CATEGORY_TOLL = 1;
    public static final int CATEGORY_UNKNOWN = 0;
    public static final int CATEGORY_UNWARRANTED = 8;
    private long mInstance;

    public NTNvRouteLayer() {
        mInstance = ndkCreate();
    }

    //==============================================================================================
    // Public Method
    //==============================================================================================

    /**
     * オブジェクトを破棄する.
     */
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * Issues the same native draw as onDraw, but a caller that reaches it directly bypasses the
     * visibility check in NTNvLayer.draw.
     */
    protected boolean doDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        return ndkDraw(mInstance, canvas.getNative(), renderer.getNative());
    }

    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        return ndkDraw(mInstance, canvas.getNative(), renderer.getNative());
    }

    public void setOrigin(int latMillSec, int lonMillSec) {
        // Forwards latMillSec and lonMillSec in the order given, as the native x and y.
        ndkSetOrigin(mInstance, latMillSec, lonMillSec);
    }

    public void setRoute(long nvRoute) {
        // Takes a raw native route handle and passes it through unchecked; 0 is sent as-is.
        ndkSetRoute(mInstance, nvRoute);
    }

    //==============================================================================================
    // Native Method
    //==============================================================================================

    private native long ndkCreate();

    private native boolean ndkDestroy(long handle);

    private native boolean ndkDraw(long handle, long canvas, long renderer);

    private native boolean ndkSetOrigin(long handle, int x, int y);

    private native boolean ndkSetRoute(long handle, long route);

    /**
     * Only CATEGORY_TOLL gives blue; every other value, including 0 and any combination of
     * categories, gives green.
     */
    protected int ndkCallbackGetCategoryColor(int category) {
        switch (category) {
            case CATEGORY_TOLL: {
                return Color.BLUE;
            }
            default: {
                return Color.GREEN;
            }
        }
    }

    /**
     * Both branches return 20.0f, so every category currently gets the same width.
     */
    protected float ndkCallbackGetCategoryWidth(int category) {
        switch (category) {
            case CATEGORY_TOLL: {
                return 20.0f;
            }
            default: {
                return 20.0f;
            }
        }
    }
}
