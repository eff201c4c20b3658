/*
 * Holds a parking object's brand, info text and has_parking flag read from JSON.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 駐車場情報Json DTOクラス.
 */
public class NTMapSpotParseParking implements Serializable {

    @SerializedName("brand")
    private String mBrand;
    /**
     * A primitive boolean, so a missing "has_parking" key reads as false rather than null.
     */
    @SerializedName("has_parking")
    private boolean mHasParking;
    @SerializedName("info")
    private String mInfo;

    public String getBrand() {
        return mBrand;
    }

    public String getInfo() {
        return mInfo;
    }

    public boolean hasParking() {
        return mHasParking;
    }
}
