/*
 * Gson DTO that reads only the on_ground flag of a floor object, so any other keys in that object
 * are ignored.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * フロア情報Json DTOクラス.
 */
public class NTMapSpotParseFloor implements Serializable {

    /**
     * A primitive boolean, so a missing "on_ground" reads as false.
     */
    @SerializedName("on_ground")
    private boolean mOnGround;

    public boolean onGround() {
        return mOnGround;
    }
}
