/*
 * Gson DTO for a speed trap entry, filling four strings and a maximum speed from snake_case keys
 * and exposing them through plain getters.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ネズミ捕り取り締まり情報Json DTOクラス.
 */
public class NTMapSpotParsePoliceTrap implements Serializable {

    /**
     * String fields stay null when their key is missing, unlike the primitive maximum speed, which
     * falls back to 0.
     */
    @SerializedName("direction")
    private String mDirection;
    @SerializedName("road_name")
    private String mRoadName;
    @SerializedName("road_ruby")
    private String mRoadRuby;
    @SerializedName("road_type")
    private String mRoadType;
    /**
     * A primitive int, so a missing "max_speed" reads as 0.
     */
    @SerializedName("max_speed")
    private int mMaxSpeed;

    public String getDirection() {
        return mDirection;
    }

    public String getRoadName() {
        return mRoadName;
    }

    public String getRoadRuby() {
        return mRoadRuby;
    }

    public String getRoadType() {
        return mRoadType;
    }

    public int getMaxSpeed() {
        return mMaxSpeed;
    }
}
