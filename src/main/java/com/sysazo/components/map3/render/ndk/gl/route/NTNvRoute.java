/*
 * Base for routes whose geometry, style and visibility live in a native object, reached through a
 * pointer that each subclass passes to the constructor. Most methods forward that pointer and
 * their arguments to a native call. The Java side keeps only the pointer and an optional render
 * listener. render checks visibility, brackets the native draw with the listener's start and end
 * calls, and returns the listener's end result. The location getters allocate a fresh object for
 * the native call to fill.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import android.graphics.Point;

import map.layer2.GeoBounds;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

public abstract class NTNvRoute {

    /**
     * Subclasses pass the pointer from their own ndkCreate; destroy later frees it and sets the
     * field to 0.
     */
    public NTNvRoute(long pointer) {
        mInstance = pointer;
    }

    /**
     * Null painters are ignored; otherwise the painter's native pointer is handed to the route.
     */
    public void addPainter(INTNvGLStrokePainter painter) {
        if (painter == null) {
            return;
        }
        ndkAddPainter(mInstance, painter.getNative());
    }

    /**
     * Resets the maximum vertex value in the native object, apart from any value set through
     * setMaxVertexData.
     */
    public void clearMaxVertexData() {
        ndkClearMaxVertexData(mInstance);
    }

    public void clearMinVertexData() {
        ndkClearMinVertexData(mInstance);
    }

    public void clearPainter() {
        ndkClearPainter(mInstance);
    }

    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public NTGeoRect getBoundingBox() {
        NTGeoRect geoRect = new NTGeoRect();
        // The native call fills the new rectangle's min and max corner points in place.
        ndkGetBoundingBox(mInstance, geoRect.mMinLocation, geoRect.mMaxLocation);
        return geoRect;
    }

    public NTGeoLocation getEndLocation() {
        NTGeoLocation geoLocation = new NTGeoLocation();
        // ndkGetEndLocation is declared with a Point parameter, so NTGeoLocation must be a Point
        // for this call to compile; the native call fills it in place.
        ndkGetEndLocation(mInstance, geoLocation);
        return geoLocation;
    }

    public NTGeoLocation getFirstLocation() {
        NTGeoLocation geoLocation = new NTGeoLocation();
        ndkGetFirstLocation(mInstance, geoLocation);
        return geoLocation;
    }

    public float getManhattanReduction() {
        return ndkGetManhattanReduction(mInstance);
    }

    public int getMaxLevel() {
        return ndkGetMaxLevel(mInstance);
    }

    public float getMaxVertexData() {
        return ndkGetMaxVertexData(mInstance);
    }

    public float getMinVertexData() {
        return ndkGetMinVertexData(mInstance);
    }

    public long getNative() {
        return mInstance;
    }

    public OnRenderListener getOnRenderListener() {
        return mListener;
    }

    public int getPriority() {
        return ndkGetPriority(mInstance);
    }

    /**
     * ルートのVisible状態を取得します.
     *
     * @return visible
     */
    public boolean isVisible() {
        // Read from the native object on every call; no Java copy of the flag exists.
        return ndkGetVisible(mInstance);
    }

    /**
     * Returns false when the route is hidden or has no listener; with a listener, it returns
     * whatever onEndRender reports. camera must be non-null whenever the route is visible.
     */
    public boolean render(NTNvCamera camera) {
        if (!isVisible()) {
            return false;
        }

        // onStartRender runs before the native draw and onEndRender after it, both on the calling
        // thread.
        if (mListener != null) {
            mListener.onStartRender();
        }
        ndkRender(mInstance, camera.getNative());
        if (mListener != null) {
            return mListener.onEndRender();
        }
        return false;
    }

    public void setManhattanReduction(float manhattanReduction) {
        ndkSetManhattanReduction(mInstance, manhattanReduction);
    }

    public void setMaxLevel(int maxLevel) {
        ndkSetMaxLevel(mInstance, maxLevel);
    }

    public void setMaxVertexData(float maxVertexData) {
        ndkSetMaxVertexData(mInstance, maxVertexData);
    }

    public void setMinVertexData(float minVertexData) {
        ndkSetMinVertexData(mInstance, minVertexData);
    }

    public void setOnRenderListener(OnRenderListener listener) {
        // Replaces any earlier listener, and null removes it.
        mListener = listener;
    }

    public void setPriority(int priority) {
        ndkSetPriority(mInstance, priority);
    }

    /**
     * ルートのVisible状態を設定します.
     *
     * @param visible
     */
    public void setVisible(boolean visible) {
        ndkSetVisible(mInstance, visible);
    }

    public boolean touch(GeoBounds geoBounds) {
        // Null bounds give false; otherwise the corners go to the native test as longitude and
        // latitude pairs.
        if (geoBounds == null) {
            return false;
        }

        NTGeoLocation min = geoBounds.getMinCorner();
        NTGeoLocation max = geoBounds.getMaxCorner();

        return ndkTouch(mInstance,
                min.getLongitudeMillSec(), min.getLatitudeMillSec(),
                max.getLongitudeMillSec(), max.getLatitudeMillSec());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // RS6のルート.
    public long getRs6RoutePointer() {
        // This base implementation returns -1 for every route.
        return -1;
    }

    /**
     * The result of onEndRender becomes the return value of render.
     */
    public static interface OnRenderListener {

        void onStartRender();

        boolean onEndRender();
    }

    /*--------------*
     * Static JNI
     *--------------*/
    static {
        // These load once, when the class is initialized, before any native method of the class
        // can run.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    private native boolean ndkDestroy(long pointer);

    private native boolean ndkSetPriority(long pointer, int priority);
    private native boolean ndkSetVisible(long pointer, boolean visible);
    private native boolean ndkSetMinVertexData(long pointer, float minVertexData);
    private native boolean ndkClearMinVertexData(long pointer);
    private native boolean ndkSetMaxVertexData(long pointer, float maxVertexData);
    private native boolean ndkClearMaxVertexData(long pointer);
    private native boolean ndkSetMaxLevel(long pointer, int maxLevel);
    private native boolean ndkSetManhattanReduction(long pointer, float manhattanReduction);

    private native int ndkGetPriority(long pointer);
    private native boolean ndkGetVisible(long pointer);
    private native float ndkGetMinVertexData(long pointer);
    private native float ndkGetMaxVertexData(long pointer);
    private native int ndkGetMaxLevel(long pointer);
    private native float ndkGetManhattanReduction(long pointer);

    private native boolean ndkAddPainter(long pointer, long painter);
    private native boolean ndkClearPainter(long pointer);
    private native boolean ndkGetBoundingBox(long pointer, Point minLocation, Point maxLocation);
    private native boolean ndkGetFirstLocation(long pointer, Point first);
    private native boolean ndkGetEndLocation(long pointer, Point end);
    private native boolean ndkRender(long pointer, long camera);
    private native boolean ndkTouch(long pointer, int minX, int minY, int maxX, int maxY);

    /**
     * Native route address; after destroy it is 0 and is passed as 0 to any later native call.
     */
    private long mInstance;
    /**
     * Optional hooks around render; null means render returns false after drawing.
     */
    private OnRenderListener mListener = null;
}
