/*
 * Stores a line as a list of two-element arrays and can convert all of them to the Tokyo datum in
 * place through NTLocationUtil.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry of a GeoJSON feature: positions as [longitude, latitude] in degrees, the GeoJSON order
 * that GeoJsonRouteResult reads.
 */
class NTGjGeometry {

    private List<double[]> coordinates;

    /**
     * A line through the given locations, in list order.
     */
    NTGjGeometry(List<NTGeoLocation> locations) {
        coordinates = new ArrayList<>(locations.size());
        for (NTGeoLocation location : locations) {
            // Longitude goes first, so a location at latitude 35.6, longitude 139.7 is stored as
            // {139.7, 35.6}.
            coordinates.add(new double[]{location.getLongitude(), location.getLatitude()});
        }
    }

    List<double[]> getCoordinates() {
        return coordinates;
    }

    /**
     * Converts every position in place; tempLocation is scratch space, as in
     * NTGeoJson.changeDatumToTokyo.
     */
    void changeDatumToTokyo(NTGeoLocation tempLocation) {
        if (coordinates == null) {
            return;
        }
        for (double[] coord : coordinates) {
            // set takes latitude first, so the array order is swapped here and swapped back when
            // the converted values are written.
            tempLocation.set(coord[1], coord[0]);
            NTLocationUtil.transLocationTokyo(tempLocation);
            coord[0] = tempLocation.getLongitude();
            coord[1] = tempLocation.getLatitude();
        }
    }
}
