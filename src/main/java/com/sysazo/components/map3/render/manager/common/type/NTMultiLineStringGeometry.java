/*
 * Holds a MultiLineString's nested coordinate lists from Gson and converts each line into a list
 * of NTGeoLocation points with NTAbstractGeoJsonRoot.createGeoLocation.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

public class NTMultiLineStringGeometry extends NTAbstractGeoJsonGeometry {

    @SerializedName("coordinates")
    private List<List<List<Double>>> mCoordinatesList;

    public List<List<NTGeoLocation>> getLocationsList() {
        List<List<NTGeoLocation>> locationList = new ArrayList<>();
        // Absent or empty input gives a new empty outer list rather than null.
        if (mCoordinatesList == null || mCoordinatesList.isEmpty()) {
            return locationList;
        }

        for (List<List<Double>> coordList : mCoordinatesList) {
            List<NTGeoLocation> locations = new ArrayList<>();
            for (List<Double> coord : coordList) {
                NTGeoLocation location = NTAbstractGeoJsonRoot.createGeoLocation(coord);
                if (location != null) {
                    locations.add(location);
                }
            }
            // Lines whose positions all fail conversion are omitted, so output indices can differ
            // from input indices. For example, [[[139,35]],[[5]]] yields a single line.
            if (!locations.isEmpty()) {
                locationList.add(locations);
            }
        }
        return locationList;
    }
}
