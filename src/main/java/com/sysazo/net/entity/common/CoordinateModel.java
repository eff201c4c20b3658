/*
 * Holds a latitude and longitude pair as doubles.
 */
package com.sysazo.net.entity.common;

import java.io.Serializable;

public class CoordinateModel implements Serializable {
    public double lat;
    public double lon;

    /**
     * Leaves both coordinates at 0.0.
     */
    public CoordinateModel() {
    }

    public CoordinateModel(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
