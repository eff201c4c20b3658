/*
 * Holds the regular, premium and diesel prices from a "gas_price" JSON object.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ガソリン価格情報Json DTOクラス.
 */
public class NTMapSpotParseGasPrice implements Serializable {

    /**
     * Integer rather than int, so a price absent from the JSON stays null instead of reading as
     * zero.
     */
    @SerializedName("regular")
    private Integer mRegular;
    @SerializedName("premium")
    private Integer mPremium;
    @SerializedName("diesel")
    private Integer mDiesel;

    public Integer getDiesel() {
        return mDiesel;
    }

    public Integer getPremium() {
        return mPremium;
    }

    public Integer getRegular() {
        return mRegular;
    }
}
