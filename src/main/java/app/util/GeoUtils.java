/*
 * Geographic helpers: coordinate range checks, the bounding area of a point list, a rectangle
 * around a point by a meter radius, and map scale per pixel for fractional zoom levels.
 */
package app.util;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.common.location.GeoArea;

import java.util.List;

public class GeoUtils {

    private static final double ONEMETERLAT = 8.983148616e-06;
    private static final double ONEMETERLON = 1.0966382364e-05;

    private static final int EARTH_CIRCUMFERENCE = 40075016; //meters

    public static boolean isValidLocation(final NTGeoLocation geoLocation) {
        if (geoLocation == null) return false;
        // Bounds are inclusive, so latitude 90 and longitude -180 count as valid.
        return !(geoLocation.getLatitude() < -90)
               && !(90 < geoLocation.getLatitude())
               && !(geoLocation.getLongitude() < -180)
               && !(180 < geoLocation.getLongitude());
    }

    public static GeoArea boundsOf(List<NTGeoLocation> locs) {

        if (locs == null || locs.size() == 0) {
            return null;
        }

        // The first location seeds all four extremes, so the starting zeros never reach the
        // result.
        boolean isFirst = true;
        double minLat = 0.0;
        double maxLat = 0.0;
        double minLng = 0.0;
        double maxLng = 0.0;

        for (NTGeoLocation loc : locs) {

            if (isFirst) {
                minLat = maxLat = loc.getLatitude();
                minLng = maxLng = loc.getLongitude();
                isFirst = false;
                continue;
            }

            if (loc.getLatitude() < minLat) minLat = loc.getLatitude();
            if (loc.getLatitude() > maxLat) maxLat = loc.getLatitude();
            if (loc.getLongitude() < minLng) minLng = loc.getLongitude();
            if (loc.getLongitude() > maxLng) maxLng = loc.getLongitude();
        }

        // GeoArea gets the center and the spans: points (10,20) and (12,26) give center (11,23),
        // latitude span 2 and longitude span 6.
        return new GeoArea((maxLat + minLat) / 2, (maxLng + minLng) / 2,
                            maxLat - minLat, maxLng - minLng);
    }

    /**
     * centerで示された地図上の位置から上下左右の
     * radius(m)だけ取り出した矩形(地理座標)を求める
     *
     * Compute rect bounds for metric radius around geo point
     */
    public static NTGeoRect rectAround(NTGeoLocation center, float radius) {
        // Fixed degrees-per-meter factors turn the radius into the half-size of the rectangle on
        // each axis.
        double dLat = radius * ONEMETERLAT;
        double dLon = radius * ONEMETERLON;

        NTGeoLocation bottomLeft = new NTGeoLocation(
                center.getLatitude() - dLat,
                center.getLongitude() - dLon);

        NTGeoLocation topRight = new NTGeoLocation(
                center.getLatitude() + dLat,
                center.getLongitude() + dLon);

        return new NTGeoRect(bottomLeft, topRight);
    }

    public static float metersPerPixel(NTGeoLocation loc, float zoomLevel, float tileSize) {

        double n = Math.pow(2, (int)zoomLevel);
        // Int divided by float is float division; with tileSize 256 this is about 156543, the
        // meters per pixel at zoom 0.
        double metersPerTile = EARTH_CIRCUMFERENCE / tileSize;
        // Each whole zoom level halves the scale and the fraction scales linearly in between: zoom
        // 2.5 gives n = 4 and divisor 4 × 1.5 = 6, about 26090 at the equator.
        double scale = (metersPerTile / (n * ((double)zoomLevel % 1 + 1)));
        // The cosine of latitude shrinks the scale toward the poles; at latitude 60 it halves.
        return (float)Math.abs(scale * Math.cos(Math.toRadians(loc.getLatitude())));
    }

    /**
     * The divisor equals 40075016 / 360, the meters in one degree of longitude at the equator.
     */
    public static double degreesPerPixel(NTGeoLocation loc, float zoomLevel, float tileSize) {
        // meters per pixel divided by meters per degree
        return metersPerPixel(loc, zoomLevel, tileSize) / 111319.48888888888;
    }

    public static int getTileSize(Context context) {
        // Scales a 256-pixel tile by display density and truncates; density 2.625 gives 672.
        return (int)((256 * context.getResources().getDisplayMetrics().density));
    }
}
