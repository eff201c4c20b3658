/*
 * Wraps a native typhoon drawing object behind a long handle that the constructor creates from a
 * center location. Forecasts, swept-path points, gale and storm areas and a line width are pushed
 * into that object one call at a time, each call passing the handle. render draws it through a
 * camera's native handle, and getBoundingRect reads its extent back. destroy releases the native
 * object and zeroes the handle, so it has to come after every other call.
 */
package com.sysazo.components.map3.render.ndk.gl.typhoon;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.util.List;

/**
 * NvGLTyphoonのラッパークラス
 */
public class NTNvGLTyphoon {

    static {
        // Runs once, when the class is initialized, before any native method below can be bound; a
        // missing library makes loadLibrary throw UnsatisfiedLinkError and the class fails to
        // initialize.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    /**
     * Native handle; it stays 0 until ndkCreate returns and becomes 0 again after destroy.
     */
    private long mInstance = 0;

    public NTNvGLTyphoon(NTGeoLocation location) {
        // Longitude goes first as the native x and latitude second as y, the order that every
        // native call in this class uses.
        mInstance = ndkCreate(location.getLongitudeMillSec(), location.getLatitudeMillSec());
    }

    public void addForecast(NTNvTyphoonForecast forecast) {
        if (forecast == null) {
            return;
        }
        ndkAddForecast(mInstance, forecast.getNative());
    }

    /**
     * Takes latitude first but forwards longitude as x and latitude as y, so addSweptPath(300,
     * 500) sends x=500, y=300.
     */
    public void addSweptPath(int latY, int lonX) {
        ndkAddSweptPath(mInstance, lonX, latY);
    }

    public void addSweptPath(NTGeoLocation location) {
        if (location == null) {
            return;
        }
        addSweptPath(location.getLatitudeMillSec(), location.getLongitudeMillSec());
    }

    public void setGaleArea(NTGeoLocation location, int arrangement) {
        if (location == null) {
            return;
        }
        ndkSetGaleArea(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec(), arrangement);
    }

    /**
     * The list holds longitude at index 0 and latitude at index 1; with fewer than two entries
     * nothing is sent, and entries past the second are ignored.
     */
    public void setGaleArea(List<Integer> locationMillSec, int arrangement) {
        if (locationMillSec == null || locationMillSec.size() < 2) {
            return;
        }
        int lonX = locationMillSec.get(0);
        int latY = locationMillSec.get(1);
        ndkSetGaleArea(mInstance, lonX, latY, arrangement);
    }

    public void setStormArea(NTGeoLocation location, int arrangement) {
        if (location == null) {
            return;
        }
        ndkSetStormArea(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec(), arrangement);
    }

    /**
     * Same longitude-then-latitude list layout and the same size rule as the gale-area overload.
     */
    public void setStormArea(List<Integer> locationMillSec, int arrangement) {
        if (locationMillSec == null || locationMillSec.size() < 2) {
            return;
        }
        int lonX = locationMillSec.get(0);
        int latY = locationMillSec.get(1);
        ndkSetStormArea(mInstance, lonX, latY, arrangement);
    }

    public void setLineWidth(float lineWidth) {
        ndkSetLineWidth(mInstance, lineWidth);
    }

    /**
     * Appends each point in list order; null elements are dropped inside
     * addSweptPath(NTGeoLocation) while the rest are still added.
     */
    public void setSweptPathLocationList(List<NTGeoLocation> sweptPath) {
        if (sweptPath == null || sweptPath.isEmpty()) {
            return;
        }

        for (NTGeoLocation location : sweptPath) {
            addSweptPath(location);
        }
    }

    public void setSweptPathIntegerList(List<List<Integer>> sweptPath) {
        if (sweptPath == null || sweptPath.isEmpty()) {
            return;
        }

        // Each inner list is read as longitude at index 0 and latitude at index 1, matching the
        // gale-area list layout, so [500, 300] becomes x=500, y=300.
        for (List<Integer> data : sweptPath) {
            addSweptPath(data.get(1), data.get(0));
        }
    }

    public void destroy() {
        // The native result is ignored; after the handle is zeroed, any later call, including a
        // second destroy, passes 0 to the native side.
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public void render(NTNvGLCamera camera) {
        if (camera == null) {
            return;
        }
        // A null camera skips drawing without reporting anything.
        ndkRender(mInstance, camera.getNative());
    }

    public NTGeoRect getBoundingRect() {
        NTGeoRect rect = new NTGeoRect();
        // The new rect's min and max points are filled by the native call; its boolean result is
        // not passed on, so the caller always gets the rect back.
        ndkGetBoundingRect(mInstance, rect.mMinLocation, rect.mMaxLocation);
        return rect;
    }

    public long getNative() {
        return mInstance;
    }

    private static native boolean ndkAddForecast(long handle, long forecast);

    private static native boolean ndkAddSweptPath(long handle, int x, int y);

    private static native long ndkCreate(int x, int y);

    private static native boolean ndkDestroy(long handle);

    private static native boolean ndkGetBoundingRect(long handle, Point min, Point max);

    private static native boolean ndkRender(long handle, long camera);

    private static native boolean ndkSetGaleArea(long handle, int x, int y,
            int arrangement);

    private static native boolean ndkSetLineWidth(long handle, float lineWidth);

    private static native boolean ndkSetStormArea(long handle, int x, int y,
            int arrangement);

    private static native boolean ndkSetCenterColor(long handle, int category, int color);

    private static native boolean ndkSetGaleColor(long handle, int category, int color);

    private static native boolean ndkSetSweptPathColor(long handle, int category);

    private static native boolean ndkSetStormColor(long handle, int category, int color);
}
