/*
 * Holds one spot's fields as Gson reads them from JSON, each bound to its @SerializedName key,
 * with nested objects for floor, mileage, gas price, speed camera, police trap and parking. Any
 * key missing from the JSON leaves its field null, so every getter may return null. The coordinate
 * fields carry no unit of their own. setCoordUnit passes the unit down to them after parsing, and
 * this must happen before their toGeoLocation is called.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.parse;

import map.regulation.RoadRegulation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * MapSpot情報Json DTOクラス.
 */
public class NTMapSpotParseData implements Serializable {

    @SerializedName("node_id")
    private String mNodeId;
    @SerializedName("ntjcode")
    private String mNtjCode;
    @SerializedName("name")
    private String mName;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("postal_code")
    private String mPostalCode;
    @SerializedName("contents")
    private String mContents;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("tags")
    private List<String> mTags;
    @SerializedName("related_tags")
    private List<String> mRelatedTags;
    @SerializedName("caption")
    private String mCaption;
    /**
     * Read from the JSON key "mesh"; NTMapSpotParseGroup.getMapSpotList(String) filters spots by
     * comparing this value with equals.
     */
    @SerializedName("mesh")
    private String mMeshName;
    @SerializedName("prov_id")
    private String mProviderId;
    @SerializedName("floor")
    private NTMapSpotParseFloor mFloor;
    @SerializedName("spot_id")
    private String mSpotId;
    @SerializedName("mileage")
    private NTMapSpotParseMileage mMileage;
    @SerializedName("gas_price")
    private NTMapSpotParseGasPrice mGasPrice;
    @SerializedName("speed_camera")
    private NTMapSpotParseSpeedCamera mSpeedCamera;
    @SerializedName("police_trap")
    private NTMapSpotParsePoliceTrap mPoliceTrap;
    @SerializedName("real_time_info")
    private String mRealTimeInfo;
    @SerializedName("parking")
    private NTMapSpotParseParking mParking;
    /**
     * A single coordinate from "disp_coord", whereas "search_coord" below is a list, so one spot
     * can carry several search positions.
     */
    @SerializedName("disp_coord")
    private NTMapSpotParseCoordinate mDispCoordinate;
    @SerializedName("search_coord")
    private List<NTMapSpotParseCoordinate> mSearchCoordinate;
    @SerializedName("detail_keys")
    private Map<String, String> mDetailKeys;

    /**
     * Called by NTMapSpotParseGroup.create right after parsing; it sets the same unit on the
     * display coordinate and on every search coordinate, so all positions of a spot share one
     * unit.
     */
    void setCoordUnit(RoadRegulation.DistanceUnit coordUnit) {
        // Each null check skips a coordinate key that is absent from the JSON; an empty search
        // list just loops zero times.
        if (mDispCoordinate != null) {
            mDispCoordinate.setCoordUnit(coordUnit);
        }
        if (mSearchCoordinate != null) {
            for (NTMapSpotParseCoordinate nTMapSpotParseCoordinate : mSearchCoordinate) {
                nTMapSpotParseCoordinate.setCoordUnit(coordUnit);
            }
        }
    }

    public String getNodeId() {
        return mNodeId;
    }

    public String getNtjCode() {
        return mNtjCode;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public String getContents() {
        return mContents;
    }

    public String getPhone() {
        return mPhone;
    }

    public List<String> getTags() {
        return mTags;
    }

    public List<String> getRelatedTags() {
        return mRelatedTags;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getMeshName() {
        return mMeshName;
    }

    public String getProviderId() {
        return mProviderId;
    }

    public NTMapSpotParseFloor getFloor() {
        return mFloor;
    }

    public String getSpotId() {
        return mSpotId;
    }

    public NTMapSpotParseMileage getMileage() {
        return mMileage;
    }

    public NTMapSpotParseGasPrice getGasPrice() {
        return mGasPrice;
    }

    public NTMapSpotParseSpeedCamera getSpeedCamera() {
        return mSpeedCamera;
    }

    public NTMapSpotParsePoliceTrap getPoliceTrap() {
        return mPoliceTrap;
    }

    public String getRealTimeInfo() {
        return mRealTimeInfo;
    }

    public NTMapSpotParseParking getParking() {
        return mParking;
    }

    /**
     * Its toGeoLocation depends on the unit set by setCoordUnit, which may still be unset on an
     * object that did not pass through NTMapSpotParseGroup.create.
     */
    public NTMapSpotParseCoordinate getDispCoordinate() {
        return mDispCoordinate;
    }

    /**
     * Returns the list as Gson built it; setCoordUnit gave each element the same unit.
     */
    public List<NTMapSpotParseCoordinate> getSearchCoordinate() {
        return mSearchCoordinate;
    }

    public Map<String, String> getDetailKeys() {
        return mDetailKeys;
    }
}
