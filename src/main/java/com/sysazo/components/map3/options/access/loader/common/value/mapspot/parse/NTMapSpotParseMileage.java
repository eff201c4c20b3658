/*
 * Gson DTO that keeps only the integer mileage_info of a mileage object; as a Serializable class
 * with no explicit serialVersionUID, the runtime computes one from its shape.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * マイレージ情報Json DTOクラス.
 */
public class NTMapSpotParseMileage implements Serializable {

    /**
     * One of NTMileage's INFO_ values; a missing "mileage_info" reads as 0 (none).
     */
    @SerializedName("mileage_info")
    private int mMileageInfo;

    public int getMileageInfo() {
        return mMileageInfo;
    }
}
