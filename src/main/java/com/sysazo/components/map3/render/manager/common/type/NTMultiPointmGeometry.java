/*
 * Holds a MultiPoint's coordinate lists from Gson and converts each position into an NTGeoLocation
 * through NTAbstractGeoJsonRoot.createGeoLocation.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.ArrayList;
import java.util.List;

public class NTMultiPointmGeometry extends NTAbstractGeoJsonGeometry {

    @SerializedName("coordinates")
    private List<List<Double>> mCoordinates;

  public List<NTGeoLocation> getLocationList() {
    List<NTGeoLocation> locationList = new ArrayList<>();
    // Absent or empty coordinates give a new empty list rather than null.
    if (mCoordinates == null || mCoordinates.isEmpty()) {
      return locationList;
    }

    for (List<Double> coord : mCoordinates) {
      NTGeoLocation location = NTAbstractGeoJsonRoot.createGeoLocation(coord);
      // Positions with fewer than two values give null and are skipped, so the output can hold
      // fewer points than the input.
      if (location != null) {
        locationList.add(location);
      }
    }
    return locationList;
  }
}
