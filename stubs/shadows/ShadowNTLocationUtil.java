/*
 * Stand-in for the native library "Location" behind NTLocationUtil's ndk* methods, which is not
 * here: a Robolectric shadow (registered in src/test/resources/robolectric.properties) that
 * computes them in Java for the host. Written from NTLocationUtil's callers and comments.
 */
package shadows;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Datum conversion between WGS84 and the Tokyo datum, distance and direction between two points.
 * Points are NTGeoLocation values in milliseconds of arc.
 */
@Implements(NTLocationUtil.class)
public class ShadowNTLocationUtil {

    private static final double MILLISECONDS_PER_DEGREE = 3600000d;

    /** WGS84 ellipsoid: semi-major axis (m) and flattening. */
    private static final double WGS84_A = 6378137d;
    private static final double WGS84_F = 1 / 298.257223563;

    /** Bessel 1841 ellipsoid of the Tokyo datum. */
    private static final double BESSEL_A = 6377397.155;
    private static final double BESSEL_F = 1 / 299.152813;

    /** Shift (m) of the Tokyo datum's earth-centred axes to WGS84's (X, Y, Z). */
    private static final double TOKYO_TO_WGS84_X = -146.414;
    private static final double TOKYO_TO_WGS84_Y = 507.337;
    private static final double TOKYO_TO_WGS84_Z = 680.507;

    /** Mean earth radius (m), for the normalised distances. */
    private static final double MEAN_RADIUS = 6371008.8;

    /**
     * WGS84 to Tokyo datum. An unset source leaves the destination unset. fixValue is not used by
     * this conversion.
     */
    @Implementation
    protected static void ndkConvertWGS84toTOKYO(NTGeoLocation src, NTGeoLocation dst, boolean fixValue) {
        convert(src, dst, WGS84_A, WGS84_F, BESSEL_A, BESSEL_F, -1);
    }

    /**
     * Tokyo datum to WGS84. An unset source leaves the destination unset. fixValue is not used by
     * this conversion.
     */
    @Implementation
    protected static void ndkConvertTOKYOtoWGS84(NTGeoLocation src, NTGeoLocation dst, boolean fixValue) {
        convert(src, dst, BESSEL_A, BESSEL_F, WGS84_A, WGS84_F, 1);
    }

    /**
     * Distance in metres on the WGS84 ellipsoid (Hubeny's formula), for points in either datum:
     * the ellipsoids differ by less than 0.02% in length.
     */
    @Implementation
    protected static double ndkGetDistance(NTGeoLocation from, NTGeoLocation to) {
        double lat1 = Math.toRadians(from.getLatitudeMillSec() / MILLISECONDS_PER_DEGREE);
        double lon1 = Math.toRadians(from.getLongitudeMillSec() / MILLISECONDS_PER_DEGREE);
        double lat2 = Math.toRadians(to.getLatitudeMillSec() / MILLISECONDS_PER_DEGREE);
        double lon2 = Math.toRadians(to.getLongitudeMillSec() / MILLISECONDS_PER_DEGREE);
        double e2 = WGS84_F * (2 - WGS84_F);
        double meanLat = (lat1 + lat2) / 2;
        double w = Math.sqrt(1 - e2 * Math.sin(meanLat) * Math.sin(meanLat));
        double meridian = WGS84_A * (1 - e2) / (w * w * w);
        double primeVertical = WGS84_A / w;
        double dy = (lat2 - lat1) * meridian;
        double dx = (lon2 - lon1) * primeVertical * Math.cos(meanLat);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Direction from the first point to the second in degrees, clockwise from north, 0 to under
     * 360.
     */
    @Implementation
    protected static double ndkGetDirection(NTGeoLocation from, NTGeoLocation to) {
        double lat1 = Math.toRadians(from.getLatitudeMillSec() / MILLISECONDS_PER_DEGREE);
        double lat2 = Math.toRadians(to.getLatitudeMillSec() / MILLISECONDS_PER_DEGREE);
        double dLon = Math.toRadians((to.getLongitudeMillSec() - from.getLongitudeMillSec()) / MILLISECONDS_PER_DEGREE);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double degrees = Math.toDegrees(Math.atan2(y, x));
        return degrees < 0 ? degrees + 360 : degrees;
    }

    /**
     * Metres per millisecond of arc of latitude.
     */
    @Implementation
    protected static double ndkGetNormalizeDistanceLatitude() {
        return Math.toRadians(MEAN_RADIUS) / MILLISECONDS_PER_DEGREE;
    }

    /**
     * Metres per millisecond of arc of longitude at the given latitude (milliseconds of arc).
     */
    @Implementation
    protected static double ndkGetNormalizeDistanceLongitude(int latitudeMillisec) {
        double latitude = Math.toRadians(latitudeMillisec / MILLISECONDS_PER_DEGREE);
        return Math.toRadians(MEAN_RADIUS) * Math.cos(latitude) / MILLISECONDS_PER_DEGREE;
    }

    /**
     * Geodetic to earth-centred axes on the source ellipsoid (height 0), the datum shift (sign 1:
     * Tokyo to WGS84, -1: back), then geodetic on the destination ellipsoid.
     */
    private static void convert(NTGeoLocation src, NTGeoLocation dst, double srcA, double srcF,
            double dstA, double dstF, int sign) {
        if (!src.existValue()) {
            dst.clear();
            return;
        }
        double lat = Math.toRadians(src.getLatitudeMillSec() / MILLISECONDS_PER_DEGREE);
        double lon = Math.toRadians(src.getLongitudeMillSec() / MILLISECONDS_PER_DEGREE);

        double srcE2 = srcF * (2 - srcF);
        double n = srcA / Math.sqrt(1 - srcE2 * Math.sin(lat) * Math.sin(lat));
        double x = n * Math.cos(lat) * Math.cos(lon) + sign * TOKYO_TO_WGS84_X;
        double y = n * Math.cos(lat) * Math.sin(lon) + sign * TOKYO_TO_WGS84_Y;
        double z = n * (1 - srcE2) * Math.sin(lat) + sign * TOKYO_TO_WGS84_Z;

        double dstE2 = dstF * (2 - dstF);
        double p = Math.sqrt(x * x + y * y);
        double dstLat = Math.atan2(z, p * (1 - dstE2));
        for (int i = 0; i < 5; i++) {
            double dstN = dstA / Math.sqrt(1 - dstE2 * Math.sin(dstLat) * Math.sin(dstLat));
            double height = p / Math.cos(dstLat) - dstN;
            dstLat = Math.atan2(z, p * (1 - dstE2 * dstN / (dstN + height)));
        }
        double dstLon = Math.atan2(y, x);
        dst.set((int) Math.round(Math.toDegrees(dstLat) * MILLISECONDS_PER_DEGREE),
                (int) Math.round(Math.toDegrees(dstLon) * MILLISECONDS_PER_DEGREE));
    }
}
