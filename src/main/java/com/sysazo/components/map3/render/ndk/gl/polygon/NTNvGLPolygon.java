/*
 * Wraps a native polygon handle, such as the one NTNvGLPolygonBuilder.build returns, and forwards
 * drawing, style and bounds calls to native code. Every method except the constructor and
 * getNative takes the object's lock, so render, the setters and destroy do not overlap across
 * threads.
 */
package com.sysazo.components.map3.render.ndk.gl.polygon;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

public class NTNvGLPolygon {
    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance;

    public NTNvGLPolygon(long instance) {
        mInstance = instance;
    }

    public long getNative() {
        return mInstance;
    }

    /**
     * A null camera means nothing is drawn, and the native render result is discarded.
     */
    public synchronized void render(NTNvGLCamera camera) {
        if (camera == null) {
            return;
        }
        ndkRender(mInstance, camera.getNative());
    }

    /**
     * Colors are passed and returned as plain ints, and the getters read the value back from
     * native code instead of keeping a Java copy.
     */
    public synchronized void setLineColor(int lineColor) {
        ndkSetLineColor(mInstance, lineColor);
    }

    public synchronized int getLineColor() {
        return ndkGetLineColor(mInstance);
    }

    public synchronized void setColor(int mainColor) {
        ndkSetColor(mInstance, mainColor);
    }

    public synchronized int getColor() {
        return ndkGetColor(mInstance);
    }

    /**
     * The width goes straight to native code with no range check here.
     */
    public synchronized void setLineWidth(float lineWidth) {
        ndkSetLineWidth(mInstance, lineWidth);
    }

    public synchronized float getLineWidth() {
        return ndkGetLineWidth(mInstance);
    }

    /**
     * Each call allocates a new NTGeoRect and lets native code write the minimum and maximum
     * corners into its two Point fields.
     */
    public synchronized NTGeoRect getGeoRect() {
        NTGeoRect geoRect = new NTGeoRect();
        ndkGetBoundingRect(mInstance, geoRect.mMinLocation, geoRect.mMaxLocation);
        return geoRect;
    }

    /**
     * Synchronized, like the other methods. The handle is set to 0 afterwards, and any call
     * after that passes 0 to native code.
     */
    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    private static native boolean ndkRender(long nativePtr, long nativePtr2);

    private static native boolean ndkSetLineColor(long nativePtr, int lineColor);

    private static native int ndkGetLineColor(long nativePtr);

    private static native boolean ndkSetColor(long nativePtr, int mainColor);

    private static native int ndkGetColor(long nativePtr);

    private static native boolean ndkSetLineWidth(long nativePtr, float lineWidth);

    private static native float ndkGetLineWidth(long nativePtr);

    private static native boolean ndkGetBoundingRect(long nativePtr, Point nativePoint, Point nativePoint2);

    private static native boolean ndkDestroy(long nativePtr);
}
