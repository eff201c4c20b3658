/*
 * Holds a location and a distance for a route point; the constructor writes the given location
 * into its own NTGeoLocation through set.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTGeoLocation;

public class RouteCoord {

    private NTGeoLocation currentLocation = new NTGeoLocation();

    private int distance = Integer.MAX_VALUE;

    RouteCoord(NTGeoLocation location, int distance) {
        currentLocation.set(location);
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

}
