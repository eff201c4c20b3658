/*
 * Static helpers that hand tile math to native code. calcZoom converts a zoom for a mesh type and
 * display type. The two location methods fill a fresh NTGeoLocation from tile coordinates, then
 * return it converted through NTNvDatumUtil.toTokyo. The native signatures take a Point, so the
 * NTGeoLocation serves as that out-parameter.
 */
package com.sysazo.components.map3.render.ndk.tile;

import android.graphics.Point;

import map.layer2.TileCoordinate;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvDatumUtil;

/**
 * タイルライブラリ.
 */
public class NTNvTile {

    private static final String TAG = NTNvTile.class.getSimpleName();

    /**
     * Returns the native result directly, with no Java-side adjustment of type, zoom or dispType.
     */
    public static float calcZoom(int type, float zoom, int dispType) {
        return ndkCalcMeshZoom(type, zoom, dispType);
    }

    /**
     * The native boolean result is not checked. Whatever the call leaves in geoLocation is
     * converted and returned.
     */
    public static NTGeoLocation getCenterLocation(final TileCoordinate coordinate) {
        final NTGeoLocation geoLocation = new NTGeoLocation();
        ndkGetCenterLocation(coordinate.getX(), coordinate.getY(), coordinate.getZoom(), geoLocation);
        return NTNvDatumUtil.toTokyo(geoLocation);
    }

    /**
     * offsetX and offsetY pass through unchanged as the native fx and fy, together with the tile's
     * x, y and zoom.
     */
    public static NTGeoLocation getLocation(final TileCoordinate tile, final float offsetX, final float offsetY) {
        final NTGeoLocation geoLocation = new NTGeoLocation();
        ndkGetLocation(tile.getX(), tile.getY(), tile.getZoom(), offsetX, offsetY, geoLocation);
        return NTNvDatumUtil.toTokyo(geoLocation);
    }

    private static native float ndkCalcMeshZoom(final int type, final float zoom, final int dispType);

    private static native boolean ndkGetCenterLocation(final int x, final int y, final int zoom, final Point point);

    private static native boolean ndkGetLocation(final int x, final int y, final int zoom, final float fx, final float fy, final Point point);

    static {
        // Loaded on class initialization, so the static native methods are bound before first use.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

}
