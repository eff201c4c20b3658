/*
 * The base class for polygon builders: a subclass creates the native builder handle and passes it
 * to the constructor. This class forwards styling, bounds and build requests to native code under
 * the object's lock. The setters return this, so calls can be chained before build. build wraps
 * the handle returned by native build in a new NTNvGLPolygon, which has its own destroy.
 */
package com.sysazo.components.map3.render.ndk.gl.polygon;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoRect;

public abstract class NTNvGLPolygonBuilder {

    private long mInstance;

    public NTNvGLPolygonBuilder(long instance) {
        mInstance = instance;
    }

    public long getNative() {
        return mInstance;
    }

    /**
     * This can be called more than once, and each call wraps whatever handle ndkBuild returns in a
     * new NTNvGLPolygon.
     */
    public synchronized NTNvGLPolygon build() {
        long native_ptr = ndkBuild(mInstance);
        return new NTNvGLPolygon(native_ptr);
    }

    public synchronized NTNvGLPolygonBuilder setLineColor(int lineColor) {
        ndkSetLineColor(mInstance, lineColor);
        return this;
    }

    public synchronized int getLineColor() {
        return ndkGetLineColor(mInstance);
    }

    public synchronized NTNvGLPolygonBuilder setColor(int mainColor) {
        ndkSetColor(mInstance, mainColor);
        return this;
    }

    public synchronized int getColor() {
        return ndkGetColor(mInstance);
    }

    public synchronized NTNvGLPolygonBuilder setLineWidth(float lineWidth) {
        ndkSetLineWidth(mInstance, lineWidth);
        return this;
    }

    public synchronized float getLineWidth() {
        return ndkGetLineWidth(mInstance);
    }

    /**
     * Each call allocates a new NTGeoRect and lets native code fill its minimum and maximum corner
     * Points in place.
     */
    public synchronized NTGeoRect getGeoRect() {
        NTGeoRect geoRect = new NTGeoRect();
        ndkGetBoundingRect(mInstance, geoRect.mMinLocation, geoRect.mMaxLocation);
        return geoRect;
    }

    /**
     * Frees the native builder and zeroes the handle, so any later call passes 0 to native code.
     */
    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    private static native long ndkBuild(long nativePtr);

    private static native boolean ndkSetLineColor(long nativePtr, int lineColor);

    private static native int ndkGetLineColor(long nativePtr);

    private static native boolean ndkSetColor(long nativePtr, int mainColor);

    private static native int ndkGetColor(long nativePtr);

    private static native boolean ndkSetLineWidth(long nativePtr, float lineWidth);

    private static native float ndkGetLineWidth(long nativePtr);

    private static native boolean ndkGetBoundingRect(long nativePtr, Point nativePoint, Point nativePoint2);

    private static native boolean ndkDestroy(long nativePtr);
}
