/*
 * Wraps one native typhoon forecast object, created in the constructor and held as a long handle.
 * Its center and storm areas are set through that handle. getNative exposes the handle so
 * NTNvGLTyphoon.addForecast can attach the forecast to a typhoon. destroy releases the native
 * object and zeroes the handle.
 */
package com.sysazo.components.map3.render.ndk.gl.typhoon;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * NvTyphoonForecastのラッパークラス
 */
public class NTNvTyphoonForecast {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    /**
     * Native handle; it is 0 after destroy.
     */
    private long mInstance = 0;

    public NTNvTyphoonForecast() {
        mInstance = ndkCreate();
    }

    public void setCenterArea(NTGeoLocation location, int arrangement) {
        if (location == null) {
            return;
        }
        // Longitude is sent as the native x and latitude as y; a null location sends nothing.
        ndkSetCenterArea(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec(), arrangement);
    }

    /**
     * The list holds longitude at index 0 and latitude at index 1, sent as native x and y, so
     * [500, 300] sends x=500, y=300; a list shorter than two entries sends nothing.
     */
    public void setCenterArea(List<Integer> locationMillSec, int arrangement) {
        if (locationMillSec == null || locationMillSec.size() < 2) {
            return;
        }
        int lonX = locationMillSec.get(0);
        int latY = locationMillSec.get(1);
        ndkSetCenterArea(mInstance, lonX, latY, arrangement);
    }

    public void setStormArea(NTGeoLocation location, int arrangement) {
        if (location == null) {
            return;
        }
        ndkSetStormArea(mInstance, location.getLongitudeMillSec(), location.getLatitudeMillSec(), arrangement);
    }

    /**
     * Same list layout and size rule as the center-area overload.
     */
    public void setStormArea(List<Integer> locationMillSec, int arrangement) {
        if (locationMillSec == null || locationMillSec.size() < 2) {
            return;
        }
        int lonX = locationMillSec.get(0);
        int latY = locationMillSec.get(1);
        ndkSetStormArea(mInstance, lonX, latY, arrangement);
    }

    public void destroy() {
        ndkDestroy(mInstance);
        // getNative returns 0 from here on, so a forecast destroyed before addForecast hands 0 to
        // the native side.
        mInstance = 0;
    }

    public long getNative() {
        return mInstance;
    }

    private static native long ndkCreate();

    private static native boolean ndkDestroy(long handle);

    private static native boolean ndkSetCenterArea(long handle, int x, int y,
            int arrangement);

    private static native boolean ndkSetStormArea(long handle, int x, int y,
            int arrangement);
}
