/*
 * Stores a rectangular geographic area as a center point plus a latitude/longitude span, both
 * created with each instance. It derives the coordinates of any of the area's four corners from
 * those two values.
 */
package com.sysazo.components.common.location;

public class GeoArea {
    public enum Corner {
        CORNER_NORTH_WEST,
        CORNER_NORTH_EAST,
        CORNER_SOUTH_WEST,
        CORNER_SOUTH_EAST
    }

    public NTGeoLocation center = new NTGeoLocation();
    public LocationSpan span = new LocationSpan();

    public GeoArea() {
    }

    public GeoArea(GeoArea area) {
        // A null source leaves the default center and span untouched instead of throwing.
        if (area == null) {return;}
        center.set(area.center);
        span.set(area.span);
    }

    public GeoArea(double latitude, double longitude, double latitudeSpan, double longitudeSpan) {
        center.set(latitude, longitude);
        span.setSpan(latitudeSpan, longitudeSpan);
    }

    /**
     * Each corner is the center offset by half of each span: northern corners add half the
     * latitude span and western corners subtract half the longitude span. For example, center
     * latitude 1000 with latitude span 200 gives 1100 for both northern corners. The result is
     * written into the caller's targetLoc.
     */
    public void fillCorner(Corner corner, NTGeoLocation targetLoc) {
        switch (corner){
            case CORNER_NORTH_WEST:
                targetLoc.set(center.getLatitudeMillSec() + span.getLatitudeSpanMillSec() / 2, center.getLongitudeMillSec() - span.getLongitudeSpanMillSec() / 2);
                break;

            case CORNER_NORTH_EAST:
                targetLoc.set(center.getLatitudeMillSec() + span.getLatitudeSpanMillSec() / 2, center.getLongitudeMillSec() + span.getLongitudeSpanMillSec() / 2);
                break;

            case CORNER_SOUTH_WEST:
                targetLoc.set(center.getLatitudeMillSec() - span.getLatitudeSpanMillSec() / 2, center.getLongitudeMillSec() - span.getLongitudeSpanMillSec() / 2);
                break;

            case CORNER_SOUTH_EAST:
                targetLoc.set(center.getLatitudeMillSec() - span.getLatitudeSpanMillSec() / 2, center.getLongitudeMillSec() + span.getLongitudeSpanMillSec() / 2);
                break;
        }
    }

}
