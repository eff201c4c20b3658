/*
 * Properties of one congestion feature, filled by Gson from the JSON keys named in the
 * annotations. Numeric fields that are absent from the JSON stay 0, and string fields that are
 * absent stay null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.parse;

import com.google.gson.annotations.SerializedName;

public class NTTrafficCongestionProperty {

    @SerializedName("from_name")
    private String mFromName;

    /**
     * Filled from the "jam" key.
     */
    @SerializedName("jam")
    private int mJamType;

    @SerializedName("length")
    private int mLength;

    @SerializedName("road_name")
    private String mRoadName;

    @SerializedName("road_type")
    private int mRoadType;

    @SerializedName("to_name")
    private String mToName;

    /**
     * Filled from the "traveltime" key, which is written as one word.
     */
    @SerializedName("traveltime")
    private int mTravelTime;

    @SerializedName("level")
    private int mLevel;

    public String getFromName() {
        return mFromName;
    }

    public int getJamType() {
        return mJamType;
    }

    public int getLength() {
        return mLength;
    }

    /**
     * 道路名の取得.
     *
     * @return 道路名
     */
    public String getRoadName() {
        return mRoadName;
    }

    public int getRoadType() {
        return mRoadType;
    }

    public String getToName() {
        return mToName;
    }

    public int getTravelTime() {
        return mTravelTime;
    }

    public int getLevel() {
        return 0;
    }
}
