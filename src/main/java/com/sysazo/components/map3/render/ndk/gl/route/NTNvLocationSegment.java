/*
 * Holds one polyline of geographic points in a native segment object and caches its bounding
 * rectangle in Java. setLocationList and setLocationIntegerList both feed points in as integer
 * longitude and latitude. Each clears the native list, adds every point, and then reads the native
 * bounding box back into mGeoRect. intersects asks the native object whether a bounds rectangle
 * touches the line, while isInGeoRect compares only the cached rectangle. render draws the points
 * with a camera and a stroke painter, and destroy frees the native object and zeroes the pointer.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import android.graphics.Point;

import map.layer2.GeoBounds;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.List;

public class NTNvLocationSegment {

    public NTNvLocationSegment() {
        mInstance = ndkCreate();
        mGeoRect = new NTGeoRect();
    }

    /**
     * Wraps an existing native pointer and leaves mGeoRect null, so call one of the set...List
     * methods before isInGeoRect, which dereferences it.
     */
    public NTNvLocationSegment(long pointer) {
        mInstance = pointer;
    }

    public void clearLocation() {
        ndkClearLocation(mInstance);
    }

    public void destroy() {
        ndkDestroy(mInstance);
        // Zeroing the pointer makes any later call pass 0 to the native side instead of the freed
        // address.
        mInstance = 0;
    }

    /**
     * Returns the rectangle cached at the last set...List call, not a fresh native query.
     */
    public NTGeoRect getGeoRect() {
        return mGeoRect;
    }

    public float getManhattanReduction() {
        return ndkGetManhattanReduction(mInstance);
    }

    public long getNative() {
        return mInstance;
    }

    public float getReductZoomLevel() {
        return ndkGetReductZoomLevel(mInstance);
    }

    public int getTolerance() {
        return ndkGetTolerance(mInstance);
    }

    /**
     * Unlike isInGeoRect, this asks the native object, passing the bounds' min and max corners as
     * longitude and then latitude.
     */
    public boolean intersects(GeoBounds bounds) {
        if (bounds == null) {
            return false;
        }

        NTGeoLocation min = bounds.getMinCorner();
        NTGeoLocation max = bounds.getMaxCorner();

        return ndkTouch(mInstance,
                min.getLongitudeMillSec(), min.getLatitudeMillSec(),
                max.getLongitudeMillSec(), max.getLatitudeMillSec());
    }

    /**
     * Uses only the cached bounding rectangle and does not consult the native points.
     */
    public boolean isInGeoRect(NTGeoRect geoRect) {
        return mGeoRect.intersects(geoRect);
    }

    public void render(NTNvCamera camera, INTNvGLStrokePainter painter) {
        if (camera == null || painter == null) {
            return;
        }
        ndkRender(mInstance,
                camera.getNative(), painter.getNative());
    }

    /**
     * Each inner list is read as index 0 then index 1 and needs at least two elements; the
     * previous points are dropped first.
     */
    public void setLocationIntegerList(List<List<Integer>> locationList) {
        clearLocation();

        for (List<Integer> location : locationList) {
            // The argument swap here and the one in addLocation(int, int) cancel out: for [139000,
            // 35000], lat=35000 and lon=139000 reach ndkAddLocation as (139000, 35000).
            addLocation(location.get(1), location.get(0));
        }

        // 外接領域を更新.
        mGeoRect = getBoundingBox();
    }

    /**
     * Null entries are skipped by addLocation, so they add no point and do not affect the bounding
     * box.
     */
    public void setLocationList(List<NTGeoLocation> locationList) {
        clearLocation();

        for (NTGeoLocation locate : locationList) {
            addLocation(locate);
        }

        // 外接領域を更新.
        mGeoRect = getBoundingBox();
    }

    public void setManhattanReduction(float manhattanReduction) {
        ndkSetManhattanReduction(mInstance, manhattanReduction);
    }

    public void setReductZoomLevel(float reductZoomLevel) {
        ndkSetReductZoomLevel(mInstance, reductZoomLevel);
    }

    public void setTolerance(int tolerance) {
        ndkSetTolerance(mInstance, tolerance);
    }

    /**
     * The parameters are in (lat, lon) order but the native call takes (lon, lat), so callers must
     * pass latitude first.
     */
    private void addLocation(int lat, int lon) {
        ndkAddLocation(mInstance, lon, lat);
    }

    private void addLocation(NTGeoLocation geoLocation) {
        if (geoLocation == null) {
            return;
        }
        ndkAddLocation(mInstance, geoLocation.getLongitudeMillSec(), geoLocation.getLatitudeMillSec());
    }

    /**
     * Fills the min and max corner points of a new rectangle in place from the native object; it
     * runs after every reload of points.
     */
    private NTGeoRect getBoundingBox() {
        NTGeoRect geoRect = new NTGeoRect();
        ndkGetBoundingBox(mInstance, geoRect.mMinLocation, geoRect.mMaxLocation);

        return geoRect;
    }

    /*--------------*
     * Static JNI
     *--------------*/
    static {
        // These load once, when the class is initialized, before any native method of this class
        // can run.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    private static native long ndkCreate();
    private static native boolean ndkDestroy(long pointer);

    private static native boolean ndkSetTolerance(long pointer, int tolerance);
    private static native int ndkGetTolerance(long pointer);

    private static native boolean ndkSetManhattanReduction(long pointer, float manhattanReduction);
    private static native boolean ndkSetReductZoomLevel(long pointer, float reductZoomLevel);

    private static native float ndkGetManhattanReduction(long pointer);
    private static native float ndkGetReductZoomLevel(long pointer);

    private static native boolean ndkClearLocation(long pointer);
    private static native boolean ndkAddLocation(long pointer, int lon, int lat);
    private static native boolean ndkGetBoundingBox(long pointer, Point minLocation, Point maxLocation);
    private static native boolean ndkRender(long pointer, long camera, long painter);
    private static native boolean ndkTouch(long pointer, int minLon, int minLat, int maxLon, int maxLat);

    /**
     * Native segment address; it is 0 after destroy.
     */
    private long mInstance;
    /**
     * Bounding rectangle from the last reload of points; it is null when the object was built from
     * an existing pointer and no reload has happened yet.
     */
    private NTGeoRect mGeoRect;
}
