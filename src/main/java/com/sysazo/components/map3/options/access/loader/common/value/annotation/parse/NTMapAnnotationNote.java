/*
 * Holds one map note as Gson fills it from JSON, and exposes each field through the common
 * annotation interface. Each field is bound to the JSON key in its SerializedName. A key missing
 * from the JSON leaves the field at its Java default: 0 for numbers, false for booleans and null
 * for strings. No angle is read from the JSON, so getAngle is fixed.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

/**
 * 注記情報.
 */
public class NTMapAnnotationNote implements INTMapAnnotationData {
    /** 表記. */
    @SerializedName("appearance")
    private String mAppearance;

    /** タイプ. */
    @SerializedName("type")
    private String mType;

    /** 緯度. */
    @SerializedName("lat")
    private int mLat;

    /** 経度. */
    @SerializedName("lon")
    private int mLon;

    /** コード. */
    @SerializedName("ntjCode")
    private long mNtjCode;

    /** 優先度. */
    @SerializedName("priority")
    private int mPriority;

    /** 横書き. */
    @SerializedName("horizon")
    private boolean mHorizon;

    /** 市区町村. */
    @SerializedName("town")
    private boolean mTown;

    /** 高さ. */
    @SerializedName("height")
    private int mHeight;

    /** ノードID. */
    @SerializedName("nodeId")
    private String mNodeId;

    @Override
    public String getAppearance() {
        return mAppearance;
    }

    @Override
    public String getType() {
        return mType;
    }

    /**
     * Returned as received, in whatever integer unit the JSON carries; no scaling is applied here.
     */
    @Override
    public int getLat() {
        return mLat;
    }

    @Override
    public int getLon() {
        return mLon;
    }

    /**
     * Kept as a long end to end, so callers must not narrow it to int.
     */
    @Override
    public long getNtjCode() {
        return mNtjCode;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public boolean isHorizon() {
        return mHorizon;
    }

    @Override
    public int getAngle() {
        // Notes carry no direction, so the angle is always 0.
        return 0;
    }

    @Override
    public boolean isTown() {
        return mTown;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public String getNodeId() {
        return mNodeId;
    }
}
