/*
 * Wraps a native camera object, reached through the long handle in mInstance, and uses it to
 * convert between three kinds of coordinates: world locations as integer latitude and longitude,
 * ground points, and client pixel points. The static block loads NvShared and then NvRenderer when
 * the class is first used, and after that the native methods can be called. Each public method
 * passes mInstance to a private native method. Setters change the camera state that later
 * conversions and view tests read. The no-argument constructor creates the native object, and
 * destroy() releases it and sets the handle to 0.
 */
package com.sysazo.components.map3.render.ndk;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;

public class NTNvCamera {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private static final String TAG = "NTNvCamera";

    /**
     * Native camera handle; every native call takes it as its first argument, and it is 0 after
     * destroy().
     */
    private long mInstance;

    public static final float FOVY = 45f;

    public NTNvCamera() {
        mInstance = ndkCreate();
    }

    /**
     * Wraps a handle that already exists instead of creating one; destroy() on this wrapper passes
     * that same handle to ndkDestroy.
     */
    public NTNvCamera(long instance) {
        mInstance = instance;
    }

    /**
     * Returns the location even when the conversion fails, because the native boolean is dropped.
     * NTGeoLocation is passed where the native method takes a Point, so it is a Point subtype
     * whose fields receive the result.
     */
    public NTGeoLocation clientToWorld(float x, float y) {
        NTGeoLocation result = new NTGeoLocation();
        ndkClientToWorld(mInstance, x, y, result);
        return result;
    }

    /**
     * Returns false for a null result without calling native code; otherwise returns the native
     * success flag.
     */
    public boolean clientToWorld(float x, float y, NTGeoLocation result) {
        if (result == null) {
            return false;
        }
        return ndkClientToWorld(mInstance, x, y, result);
    }

    public boolean clientToGround(float x, float y, PointF result) {
        return ndkClientToGround(mInstance, x, y, result);
    }


    /**
     * After the native object is released, the handle is set to 0, so getNative() reports 0 for a
     * destroyed camera.
     */
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public float getCenterPixelX() {
        return ndkGetCenterPixelX(mInstance);
    }

    public float getCenterPixelY() {
        return ndkGetCenterPixelY(mInstance);
    }

    public float getClientHeight() {
        return ndkGetClientHeight(mInstance);
    }

    public float getClientWidth() {
        return ndkGetClientWidth(mInstance);
    }

    /**
     * The native angle has the opposite sign, so the value is negated here and again in
     * setDirection; setDirection(30) stores -30 natively, and getDirection() then returns 30.
     */
    public float getDirection() {
        return ndkGetAngle(mInstance) * -1.0f;
    }

    public NTGeoLocation getLocation() {
        NTGeoLocation result = new NTGeoLocation();
        ndkGetLocation(mInstance, result);
        return result;
    }

    /**
     * Fills the caller's object in place instead of allocating one, unlike the overload above.
     */
    public void getLocation(NTGeoLocation result) {
        ndkGetLocation(mInstance, result);
    }

    public int getMeshScale() {
        return ndkGetMeshScale(mInstance);
    }

    public float getMeshZoom() {
        return ndkGetMeshZoom(mInstance);
    }

    public float getPolar() {
        return ndkGetPolar(mInstance);
    }

    /**
     * Gives the raw handle, which set() passes to ndkCopy when another camera copies this one.
     */
    public long getNative() {
        return mInstance;
    }

    public float getOffsetCenterX() {
        return ndkGetOffsetCenterX(mInstance);
    }

    public float getOffsetCenterY() {
        return ndkGetOffsetCenterY(mInstance);
    }

    public float getOffsetFixationX() {
        return ndkGetOffsetFixationX(mInstance);
    }

    public float getOffsetFixationY() {
        return ndkGetOffsetFixationY(mInstance);
    }

    public int getTileSize() {
        return ndkGetTileSize(mInstance);
    }

    public float getTileZoomLevel() {
        return ndkGetTileZoomLevel(mInstance);
    }

    public float getTilt() {
        return ndkGetTilt(mInstance);
    }

    public float getClippingTilt() {
        return ndkGetClippingTilt(mInstance);
    }

    /**
     * The public method takes lat before lon, but the native method expects lon first, so the
     * arguments are swapped. Every world-coordinate call in this class swaps them the same way.
     */
    public boolean worldToGround(int lat, int lon, PointF result) {
        return ndkWorldToGround(mInstance, lon, lat, result);
    }

    public boolean groundToClient(float x, float y, PointF result) {
        return ndkGroundToClient(mInstance, x, y, result);
    }

    /**
     * Ground coordinates are ints here, while groundToClient and clientToGround take floats.
     */
    public boolean groundToWorld(int x, int y, NTGeoLocation result) {
        return ndkGroundToWorld(mInstance, x, y, result);
    }

    public boolean isPointInView(float x, float y) {
        return ndkIsPointInView(mInstance, x, y);
    }

    public boolean isRectInView(float left, float top, float right, float bottom) {
        return ndkIsRectInView(mInstance, left, top, right, bottom);
    }

    /**
     * Copies val's native camera state into this camera's native object; a null val leaves this
     * camera unchanged.
     */
    public void set(NTNvCamera val) {
        if (val == null) {
            return;
        }
        ndkCopy(mInstance, val.getNative());
    }

    public void setClientSize(float width, float height) {
        ndkSetClientSize(mInstance, width, height);
    }

    public void setConditionByTile(int x, int y, int z, int polarDegrees) {
        ndkSetConditionByTile(mInstance, x, y, z, polarDegrees);
    }

    /**
     * Negated to match the sign convention of getDirection.
     */
    public void setDirection(float val) {
        ndkSetAngle(mInstance, val * -1.0f);
    }

    /**
     * A null location is ignored and the camera stays where it is.
     */
    public void setLocation(NTGeoLocation loc) {
        if (loc == null) {
            return;
        }
        // Longitude is passed first, as the native method expects.
        ndkSetLocation(mInstance, loc.getLongitudeMillSec(), loc.getLatitudeMillSec());
    }

    /**
     * Swaps the order to lon, lat for the native call.
     */
    public void setLocation(int lat, int lon) {
        ndkSetLocation(mInstance, lon, lat);
    }

    public void setOffsetCenter(float x, float y) {
        ndkSetOffsetCenter(mInstance, x, y);
    }

    public void setOffsetFixation(float x, float y) {
        ndkSetOffsetFixation(mInstance, x, y);
    }

    public void setPolar(float polar) {
        ndkSetPolar(mInstance, polar);
    }

    public void setScaleInfoByTileZoomLevel(float zoomLevel, int tileSize) {
        ndkSetScaleInfoByTileZoomLevel(mInstance, zoomLevel, tileSize);
    }

    public void setScaleZoom(int scale, float zoom) {
        ndkSetScaleInfo(mInstance, scale, zoom);
    }

    public void setTileSize(int tileSize) {
        ndkSetTileSize(mInstance, tileSize);
    }

    public void setTilt(float val) {
        ndkSetTilt(mInstance, val);
    }

    public void setClippingTilt(float tilt) {
        ndkSetClippingTilt(mInstance, tilt);
    }

    /**
     * Returns null for a null location. Otherwise it returns the point whether or not the native
     * conversion succeeded.
     */
    public PointF worldToClient(NTGeoLocation loc) {
        if (loc == null) {
            return null;
        }
        PointF result = new PointF();
        ndkWorldToClient(mInstance, loc.getLongitudeMillSec(), loc.getLatitudeMillSec(), result);
        return result;
    }

    /**
     * Both arguments are checked before native code runs; either one null gives false.
     */
    public boolean worldToClient(NTGeoLocation loc, PointF result) {
        if (result == null) {
            return false;
        }
        if (loc == null) {
            return false;
        }
        return ndkWorldToClient(mInstance, loc.getLongitudeMillSec(), loc.getLatitudeMillSec(), result);
    }

    /**
     * The point is returned even if the conversion fails, so a failure cannot be told apart from a
     * real (0,0).
     */
    public PointF worldToClient(int lat, int lon) {
        PointF result = new PointF();
        ndkWorldToClient(mInstance, lon, lat, result);
        return result;
    }

    /**
     * Delegates to the int overload, which reorders the values to lon, lat for native code.
     */
    public boolean isLocationInView(NTGeoLocation loc) {
        if (loc == null) {
            return false;
        }
        return isLocationInView(loc.getLatitudeMillSec(), loc.getLongitudeMillSec());
    }

    public boolean isLocationInView(int lat, int lon) {
        return ndkIsLocationInView(mInstance, lon, lat);
    }

    /**
     * With a null loc, clientToGround(PointF, PointF) returns false and the new PointF stays at
     * (0,0). This overload returns that point anyway, so the caller cannot tell it apart from a
     * real result.
     */
    public PointF clientToGround(PointF loc) {
        PointF result = new PointF();
        clientToGround(loc, result);
        return result;
    }

    public boolean clientToGround(PointF src, PointF out) {
        if (src == null) {
            return false;
        }
        return clientToGround(src.x, src.y, out);
    }

    /**
     * Null loc gives false without calling native code.
     */
    public boolean groundToClient(PointF loc, PointF result) {
        if (loc == null) {
            return false;
        }
        return groundToClient(loc.x, loc.y, result);
    }

    /**
     * Returns a fresh PointF that keeps its (0,0) default if loc is null or the conversion fails.
     */
    public PointF groundToClient(PointF loc) {
        PointF result = new PointF();
        groundToClient(loc, result);
        return result;
    }

    /**
     * A null loc gives a point at (0,0), because the boolean from the other overload is dropped.
     */
    public PointF worldToGround(NTGeoLocation loc) {
        PointF result = new PointF();
        worldToGround(loc, result);
        return result;
    }

    public boolean worldToGround(NTGeoLocation loc, PointF result) {
        if (loc == null) {
            return false;
        }
        return worldToGround(loc.getLatitudeMillSec(), loc.getLongitudeMillSec(), result);
    }

    /**
     * The success flag is dropped; on failure the returned location keeps whatever the
     * NTGeoLocation constructor set.
     */
    public NTGeoLocation groundToWorld(int x, int y) {
        NTGeoLocation result = new NTGeoLocation();
        groundToWorld(x, y, result);
        return result;
    }

    /**
     * Returns null for a null point, unlike clientToGround(PointF), which returns a zero point.
     */
    public NTGeoLocation clientToWorld(PointF loc) {
        if (loc == null) {
            return null;
        }
        NTGeoLocation result = new NTGeoLocation();
        clientToWorld(loc.x, loc.y, result);
        return result;
    }

    public boolean clientToWorld(PointF loc, NTGeoLocation out) {
        if (loc == null) {
            return false;
        }
        return clientToWorld(loc.x, loc.y, out);
    }

    /**
     * Checks only that result is non-null, then swaps to lon, lat for native code.
     */
    public boolean worldToClient(int lat, int lon, PointF result) {
        if (result == null) {
            return false;
        }
        return ndkWorldToClient(mInstance, lon, lat, result);
    }

    public PointF worldToGround(int lat, int lon) {
        PointF point = new PointF();
        worldToGround(lat, lon, point);
        return point;
    }

    /**
     * Null gives false, so a missing point counts as out of view.
     */
    public boolean isPointInView(PointF point) {
        if (point == null) {
            return false;
        }
        return isPointInView(point.x, point.y);
    }

    /**
     * Passes the rect's edges in left, top, right, bottom order; a null rect counts as out of
     * view.
     */
    public boolean isRectInView(RectF rect) {
        if (rect == null) {
            return false;
        }
        return ndkIsRectInView(mInstance, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Turns a null native result into an empty array, so callers can loop over it without a null
     * check.
     */
    public String[] calcMeshArray() {
        String[] meshArray = ndkGetMeshArray(mInstance);
        if (meshArray == null) {
            return new String[0];
        }
        return meshArray;
    }

    /**
     * Unlike calcMeshArray, returns the native array as it is, null included. Rect must be
     * non-null, because its fields are read directly.
     */
    protected String[] calcRectMeshArray(RectF rect) {
        return ndkGetRectMeshArray(mInstance, rect.left, rect.top, rect.right, rect.bottom);
    }


    /**
     * Each RectF getter below allocates an empty rect and lets native code fill it; the native
     * boolean is dropped, so a failed call returns an empty rect.
     */
    public RectF getOutrangeRect() {
        RectF rect = new RectF();
        ndkGetOutrangeRect(mInstance, rect);
        return rect;
    }

    public RectF getSkyRect() {
        RectF rect = new RectF();
        ndkGetSkyRect(mInstance, rect);
        return rect;
    }

    /**
     * Native code fills the two corner points of the new NTGeoRect in place; mMinLocation and
     * mMaxLocation are passed where Point is expected.
     */
    public NTGeoRect getBoundingRect() {
        NTGeoRect result = new NTGeoRect();
        ndkGetBoundingRect(mInstance, result.mMinLocation, result.mMaxLocation);
        return result;
    }

    public RectF getClientRect() {
        RectF rect = new RectF();
        ndkGetClientRect(mInstance, rect);
        return rect;
    }

    private native boolean ndkGetOutrangeRect(long instance, RectF rect);

    private native boolean ndkGetSkyRect(long instance, RectF rect);

    private native boolean ndkGetClientRect(long instance, RectF rect);

    private native boolean ndkGetBoundingRect(long instance, Point minPoint, Point maxPoint);

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkCopy(long instance, long src);

    private native boolean ndkSetClientSize(long instance, float width, float height);

    /**
     * All native world-coordinate methods take longitude before latitude, the reverse of this
     * class's public methods.
     */
    private native boolean ndkWorldToGround(long instance, int lon, int lat, PointF result);

    private native boolean ndkGroundToClient(long instance, float x, float y, PointF result);

    private native boolean ndkClientToGround(long instance, float x, float y, PointF result);

    /**
     * The world result is written into a Point, the type the NTGeoLocation arguments are passed
     * as.
     */
    private native boolean ndkGroundToWorld(long instance, int x, int y, Point result);

    private native boolean ndkClientToWorld(long instance, float x, float y, Point result);

    private native boolean ndkWorldToClient(long instance, int lon, int lat, PointF result);

    private native float ndkGetClientWidth(long instance);

    private native float ndkGetClientHeight(long instance);

    private native float ndkGetCenterPixelX(long instance);

    private native float ndkGetCenterPixelY(long instance);

    private native boolean ndkIsPointInView(long instance, float x, float y);

    private native boolean ndkIsRectInView(long instance, float left, float top, float right, float bottom);

    private native boolean ndkGetLocation(long instance, Point result);

    private native float ndkGetOffsetCenterX(long instance);

    private native float ndkGetOffsetCenterY(long instance);

    private native float ndkGetOffsetFixationX(long instance);

    private native float ndkGetOffsetFixationY(long instance);

    private native float ndkGetTilt(long instance);

    private native float ndkGetClippingTilt(long instance);

    private native float ndkGetPolar(long instance);

    private native int ndkGetTileSize(long instance);

    private native float ndkGetAngle(long instance);

    private native int ndkGetMeshScale(long instance);

    private native String[] ndkGetMeshArray(long instance);

    private native String[] ndkGetRectMeshArray(long instance, float left, float top,
                                                float right, float bottom);

    private native float ndkGetMeshZoom(long instance);

    private native float ndkGetTileZoomLevel(long instance);

    private native boolean ndkSetAngle(long instance, float val);

    private native boolean ndkSetConditionByTile(long instance, int x, int y, int z,
                                                 int prefOnePixelInMeter);

    private native boolean ndkSetLocation(long instance, int lon, int lat);

    private native boolean ndkSetOffsetCenter(long instance, float x, float y);

    private native boolean ndkSetPolar(long instance, float val);

    private native boolean ndkSetOffsetFixation(long instance, float x, float y);

    private native boolean ndkSetTilt(long instance, float val);

    private native boolean ndkSetClippingTilt(long instance, float val);

    private native boolean ndkSetScaleInfo(long instance, int scale, float zoom);

    private native boolean ndkSetScaleInfoByTileZoomLevel(long instance, float zoomLevel,
                                                          int tileSize);

    private native boolean ndkSetTileSize(long instance, int size);

    private native boolean ndkIsLocationInView(long instance, int lon, int lat);
}
