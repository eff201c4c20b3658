/*
 * Gson target for the properties of a traffic regulation feature, carrying only the integer
 * "road_type", which stays 0 when the key is absent.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.parse;

import com.google.gson.annotations.SerializedName;

/**
 * 交通規制情報のFeatureのプロパティ(GeoJsonの"properties").
 */
public class NTTrafficRegulationProperty {

    @SerializedName("road_type")
    private int mRoadType;

    public int getRoadType() {
        return mRoadType;
    }
}
