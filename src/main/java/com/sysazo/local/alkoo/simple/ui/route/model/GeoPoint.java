/*
 * Holds an immutable, serializable latitude and longitude pair in integer millisecond units. It
 * converts to and from NTGeoLocation by passing the millisecond values straight through.
 */
package com.sysazo.local.alkoo.simple.ui.route.model;

import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;

public class GeoPoint implements Serializable {

    private final int latitudeMillSec;
    private final int longitudeMillSec;

    public GeoPoint(int latitudeMillSec, int longitudeMillSec) {
        this.latitudeMillSec = latitudeMillSec;
        this.longitudeMillSec = longitudeMillSec;
    }

    /**
     * Returns the stored millisecond value, not degrees; the same applies to getLongitude.
     */
    public int getLatitude() {
        return latitudeMillSec;
    }

    public int getLongitude() {
        return longitudeMillSec;
    }

    public NTGeoLocation toGeoLocation() {
        return new NTGeoLocation(latitudeMillSec, longitudeMillSec);
    }

    public GeoPoint(NTGeoLocation location) {
        this.latitudeMillSec = location.getLatitudeMillSec();
        this.longitudeMillSec = location.getLongitudeMillSec();
    }
}
