/*
 * Maps a GeoJSON root object through Gson: its type, features, properties and bbox. It also
 * provides the static createGeoLocation helpers that the geometry classes use to turn coordinate
 * arrays into NTGeoLocation values.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;

import java.util.List;

public class NTAbstractGeoJsonRoot {

    private static final double MAX_LONGITUDE_DECIMAL_DEGREES = 360.0d;

    private static final double MAX_LATITUDE_DECIMAL_DEGREES = 180.0d;

    @SerializedName("type")
    private String mType;

    @SerializedName("features")
    private List<NTAbstractGeoJsonFeature> mGeoJsonFeatureList;

    @SerializedName("properties")
    private JsonObject mProperties;

    @SerializedName("bbox")
    private List<Double> mBoundingBox;

    /**
     * GeoJSON positions are ordered longitude then latitude, so index 1 is passed as latitude.
     * Lists with fewer than two values give null, and any further values are ignored.
     */
    static NTGeoLocation createGeoLocation(List<Double> coordList) {
        if (coordList == null || coordList.isEmpty() || coordList.size() < 2) {
            return null;
        }

        return createGeoLocation(coordList.get(1), coordList.get(0));
    }

    static NTGeoLocation createGeoLocation(double lat, double lou) {
        // Values outside ±180 latitude or ±360 longitude are truncated and sent to the int
        // constructor. For example, a latitude of 35.5 uses the double constructor, while
        // 128000000.7 becomes 128000000.
        if ((Math.abs(lat) > MAX_LATITUDE_DECIMAL_DEGREES) || (Math.abs(lou) > MAX_LONGITUDE_DECIMAL_DEGREES)) {
            return new NTGeoLocation((int) lat, (int) lou);
        } else {
            return new NTGeoLocation(lat, lou);
        }
    }

    public NTGeoRect getBoundingBox() {
        // Fewer than four values gives null. Otherwise indices 0/1 and 2/3 are read as
        // longitude/latitude pairs for the two corners.
        if (mBoundingBox == null || mBoundingBox.isEmpty() || mBoundingBox.size() < 4) {
            return null;
        }

        NTGeoLocation geoLocation1 = createGeoLocation(mBoundingBox.get(1), mBoundingBox.get(0));
        NTGeoLocation geoLocation2 = createGeoLocation(mBoundingBox.get(3), mBoundingBox.get(2));
        return new NTGeoRect(geoLocation1, geoLocation2);
    }

    public List<NTAbstractGeoJsonFeature> getGeoJsonFeatureList() {
        return mGeoJsonFeatureList;
    }

    public JsonObject getProperties() {
        return mProperties;
    }

    public String getType() {
        return mType;
    }
}
