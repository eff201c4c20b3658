/*
 * Gson target for snow cover JSON: an observed time string plus a list of observations, each with
 * integer latitude, longitude and cover depth. Nothing here sets the fields, so they are filled
 * only by Gson reflection.
 */
package com.sysazo.components.map3.options.access.loader.common.value.snowcover.parse;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * 積雪情報Json DTOクラス.
 */
public class NTSnowCoverParseData {

    @SerializedName("observed_time")
    private String mObservedTime;

    @SerializedName("observations")
    private List<Observation> mObservationList;

    /**
     * This is null when the JSON has no "observed_time" entry.
     */
    public String getObservedTime() {
        return mObservedTime;
    }

    /**
     * This is null when the JSON has no "observations" entry.
     */
    public List<Observation> getObservationList() {
        return mObservationList;
    }

    /**
     * 観測点1件分の積雪.
     */
    public static class Observation {

        /** 緯度(ミリ秒). */
        @SerializedName("lat")
        private int mLat;

        /** 経度(ミリ秒). */
        @SerializedName("lon")
        private int mLon;

        /** 積雪の深さ[cm]. */
        @SerializedName("cover")
        private int mCover;

        public int getCover() {
            return mCover;
        }

        public NTGeoLocation getLocation() {
            // Builds a new NTGeoLocation on every call from the raw integer lat and lon, in that
            // order; a missing key leaves that value at 0.
            return new NTGeoLocation(mLat, mLon);
        }
    }
}
