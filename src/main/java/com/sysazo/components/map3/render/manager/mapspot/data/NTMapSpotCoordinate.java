/*
 * Holds a map spot's latitude and longitude, read by Gson from the "lat" and "lon" keys, and
 * converts them to an NTGeoLocation using a separately set unit.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

import map.regulation.RoadRegulation;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.common.location.NTGeoLocation;

import java.io.Serializable;

/**
 * マップスポットの座標。
 */
public class NTMapSpotCoordinate implements Serializable {

    /**
     * 緯度。
     */
    @SerializedName("lat")
    private double mLat;

    /**
     * 経度。
     */
    @SerializedName("lon")
    private double mLon;

    /*
     * 座標の単位
     */
    private RoadRegulation.DistanceUnit mCoordUnit;

    /**
     * 座標の単位を設定します
     *
     * @param coordUnit 座標の単位
     */
    void setCoordUnit(RoadRegulation.DistanceUnit coordUnit) {
        mCoordUnit = coordUnit;
    }

    /**
     * 緯度経度情報をGeoLocationに変換します
     *
     * @return 変換後のGeoLocation(変換できない場合はnull)
     */
    public NTGeoLocation toGeoLocation() {
        NTGeoLocation location = null;
        // setCoordUnit must run first, because a switch on a null enum throws
        // NullPointerException; any unit other than the two cases below leaves the result null.
        switch (mCoordUnit) {
            case DEGREE:
                location = new NTGeoLocation(mLat, mLon);
                break;
            case MILLI_SEC:
                // Casting truncates, so 503000000.9 becomes 503000000 before the int constructor
                // is chosen.
                location = new NTGeoLocation((int) mLat, (int) mLon);
                break;
        }
        return location;
    }
}
