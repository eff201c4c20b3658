/*
 * A minimal GeoJSON-shaped holder for a list of features and a bounding box.
 * createGeoJsonFromLocations wraps one line of locations into a single feature tagged with a
 * public transport type value, and leaves bbox unset. changeDatumToTokyo converts the two
 * bounding-box corners, then each feature's geometry, to the Tokyo datum, passing one scratch
 * location through all of them.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.routesearch.search.PublicTransportSection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class NTGeoJson implements Type {

    private List<NTGjFeature> features;
    private double[] bbox;

    NTGeoJson() {
        features = null;
        bbox = null;
    }

    /**
     * Builds exactly one feature: its geometry comes from the given locations and its property
     * from the type's numeric value.
     */
    static NTGeoJson createGeoJsonFromLocations(ArrayList<NTGeoLocation> locations, PublicTransportSection.PublicTransportType type) {

        NTGeoJson geoJson = new NTGeoJson();

        List<NTGjFeature> features = new ArrayList<>();
        NTGjFeature feature = new NTGjFeature();
        NTGjGeometry geometry = new NTGjGeometry(locations);
        feature.setGeometry(geometry);

        NTGjProperty property = new NTGjProperty(type.getValue());
        feature.setProperty(property);

        features.add(feature);
        geoJson.features = features;
        return geoJson;
    }

    void changeDatumToTokyo() {
        final NTGeoLocation tempLocation = new NTGeoLocation();
        // bbox is laid out as longitude, latitude, longitude, latitude. Index 1 is passed as
        // latitude and index 0 as longitude, and the converted values are written back to the same
        // slots.
        tempLocation.set(this.bbox[1], this.bbox[0]);
        NTLocationUtil.transLocationTokyo(tempLocation);
        this.bbox[0] = tempLocation.getLongitude();
        this.bbox[1] = tempLocation.getLatitude();

        tempLocation.set(this.bbox[3], this.bbox[2]);
        NTLocationUtil.transLocationTokyo(tempLocation);
        this.bbox[2] = tempLocation.getLongitude();
        this.bbox[3] = tempLocation.getLatitude();

        // The same scratch location used for the corners is handed to each feature's conversion.
        for (NTGjFeature feature : features) {
            feature.changeDatumToTokyo(tempLocation);
        }
    }

    double[] getBounds() {
        return bbox;
    }

    List<NTGjFeature> getFeatures() {
        return this.features;
    }
}
