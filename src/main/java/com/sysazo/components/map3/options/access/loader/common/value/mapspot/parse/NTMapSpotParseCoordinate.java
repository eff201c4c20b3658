/*
 * Turns a lat/lon pair parsed from JSON into an NTGeoLocation. It reads the pair as either degrees
 * or integer milliseconds, depending on a unit that is set after parsing.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import map.regulation.RoadRegulation;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;

/**
 * 座標Json DTOクラス.
 */
public class NTMapSpotParseCoordinate implements Serializable {

    @SerializedName("lat")
    private double mLat;
    @SerializedName("lon")
    private double mLon;

    private RoadRegulation.DistanceUnit mCoordUnit;

    /**
     * 座標単位をセットする.
     *
     * @param coordUnit 座標単位
     */
    void setCoordUnit(RoadRegulation.DistanceUnit coordUnit) {
        mCoordUnit = coordUnit;
    }

    /**
     * 位置情報を取得.
     *
     * @return 位置情報
     */
    public NTGeoLocation toGeoLocation() {
        NTGeoLocation nTGeoLocation = null;
        switch (mCoordUnit) {
            case DEGREE:
                nTGeoLocation = new NTGeoLocation(mLat, mLon);
                break;
            case MILLI_SEC:
                // Milliseconds are cast to int, which drops any fraction: 503892000.7 becomes
                // 503892000.
                nTGeoLocation = new NTGeoLocation((int) mLat, (int) mLon);
                break;
        }
        // Stays null for any unit other than DEGREE and MILLI_SEC.
        return nTGeoLocation;
    }
}
