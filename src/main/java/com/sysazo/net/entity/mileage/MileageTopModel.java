/*
 * Mileage summary: points, grant date, lottery cost and a gift list.
 */
package com.sysazo.net.entity.mileage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MileageTopModel implements Serializable {

    private static final long serialVersionUID = 4618592184269709559L;

    public int point;
    public String pointGrantDate;
    /**
     * Read from the JSON key cost.
     */
    @SerializedName("cost")
    public int lotteryCost;
    /**
     * A missing key leaves this empty list in place.
     */
    public List<GiftInformationModel> giftInformations = new ArrayList<>();
}
