/*
 * Inclusive rectangle of latitude and longitude in millisecond units, built from two corners, used
 * to test points and to clamp them into range.
 */
package map.layer2;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 緯度経度（ミリ秒）の矩形範囲を表すクラス。
 *
 */
public class GeoBounds {

    private final int minLatitude;
    private final int maxLatitude;
    private final int minLongitude;
    private final int maxLongitude;

    /**
     * lb supplies both minimums and rt both maximums; no ordering is checked, so swapped corners
     * give bounds that contain no point.
     */
    public GeoBounds(NTGeoLocation lb, NTGeoLocation rt) {
        this.minLatitude = lb.getLatitudeMillSec();
        this.maxLatitude = rt.getLatitudeMillSec();
        this.minLongitude = lb.getLongitudeMillSec();
        this.maxLongitude = rt.getLongitudeMillSec();
    }

    /**
     * Each axis is clamped on its own: a point north-east of the box maps to the max corner, while
     * a point just west of it keeps its latitude and takes minLongitude.
     */
    public NTGeoLocation clamp(NTGeoLocation source) {
        int lat = source.getLatitudeMillSec();
        int lon = source.getLongitudeMillSec();
        if (lat < minLatitude) lat = minLatitude;
        if (lat > maxLatitude) lat = maxLatitude;
        if (lon < minLongitude) lon = minLongitude;
        if (lon > maxLongitude) lon = maxLongitude;
        return new NTGeoLocation(lat, lon);
    }

    public NTGeoLocation getMaxCorner() {
        return new NTGeoLocation(maxLatitude, maxLongitude);
    }

    public NTGeoLocation getMinCorner() {
        return new NTGeoLocation(minLatitude, minLongitude);
    }

    /**
     * Points on an edge count as inside.
     */
    public boolean contains(NTGeoLocation geoLocation) {
        int lat = geoLocation.getLatitudeMillSec();
        int lon = geoLocation.getLongitudeMillSec();
        return (lat >= minLatitude && maxLatitude >= lat) && (lon >= minLongitude && maxLongitude >= lon);
    }

}
