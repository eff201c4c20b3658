/*
 * Converts a location between the Tokyo datum and WGS84 through native code. Each static method
 * reads the input's longitude and latitude in milliseconds, creates a new NTGeoLocation, and lets
 * the native call fill it as an output Point. NTGeoLocation can be passed as that Point, so it is
 * a Point subtype. The input object is never changed.
 */
package com.sysazo.components.map3.render.ndk;

import android.graphics.Point;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 測地系の変換を行うUtilクラス。
 */
public class NTNvDatumUtil {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * Only static members, so no instances are made.
     */
    private NTNvDatumUtil() {
    }

    /**
     * 測地系を東京測地系に変換する。
     *
     * @param geoLocation 変換する位置情報
     * @return 変換後の位置情報
     */
    public static NTGeoLocation toTokyo(final NTGeoLocation geoLocation) {
        NTGeoLocation outGeoLocation = new NTGeoLocation();
        // Longitude comes first, then latitude; the result arrives only through the out parameter.
        ndkToTokyo(geoLocation.getLongitudeMillSec(), geoLocation.getLatitudeMillSec(), outGeoLocation);
        return outGeoLocation;
    }

    /**
     * 測地系をWGS84に変換する。
     *
     * @param geoLocation 変換する位置情報
     * @return 変換後の位置情報
     */
    public static NTGeoLocation toWgs84(final NTGeoLocation geoLocation) {
        NTGeoLocation outGeoLocation = new NTGeoLocation();
        ndkToWgs84(geoLocation.getLongitudeMillSec(), geoLocation.getLatitudeMillSec(), outGeoLocation);
        return outGeoLocation;
    }

    /* @formatter:off */
    /*
     * ====================================================================
	 * JNIメソッド
	 * ====================================================================
	 */
    /* @formatter:on */

    private static native boolean ndkToTokyo(int longitude, int latitude, Point outPoint);

    private static native boolean ndkToWgs84(int longitude, int latitude, Point outPoint);
}
