/*
 * Gson DTO for a speed camera entry whose fields are bound to JSON keys by SerializedName, so
 * renaming a Java field is harmless but changing an annotation string changes what is read.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 速度取締機情報Json DTOクラス.
 */
public class NTMapSpotParseSpeedCamera implements Serializable {

    @SerializedName("type")
    private String mType;
    /**
     * A missing angle or max_speed reads as 0, so a value of 0 cannot be told apart from an absent
     * key.
     */
    @SerializedName("angle")
    private int mAngle;
    @SerializedName("direction")
    private String mDirection;
    @SerializedName("road_name")
    private String mRoadName;
    @SerializedName("road_ruby")
    private String mRoadRuby;
    @SerializedName("max_speed")
    private int mMaxSpeed;
    @SerializedName("kilopost")
    private String mKilopost;

    public String getType() {
        return mType;
    }

    public int getAngle() {
        return mAngle;
    }

    public String getDirection() {
        return mDirection;
    }

    public String getRoadName() {
        return mRoadName;
    }

    public String getRoadRuby() {
        return mRoadRuby;
    }

    public int getMaxSpeed() {
        return mMaxSpeed;
    }

    public String getKilopost() {
        return mKilopost;
    }
}
