/*
 * Outcome of a lottery draw and the gift information that goes with it.
 */
package com.sysazo.net.entity.mileage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryResultModel implements Serializable {

    private static final long serialVersionUID = -6898065723761542755L;

    /**
     * Read from the JSON key resultStatus.
     */
    @SerializedName("resultStatus")
    public boolean isHit;
    public GiftInformationModel giftInformation;
}
