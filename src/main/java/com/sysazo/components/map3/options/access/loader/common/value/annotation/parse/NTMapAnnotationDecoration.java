/*
 * Holds one annotation decoration read by Gson, with its type, position, code, priority and angle,
 * and exposes it through the annotation data interface. Members the decoration JSON does not carry
 * get fixed answers: null appearance and node id, zero height, and false for the horizon and town
 * flags.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

/**
 * 注釈の装飾.
 */
public class NTMapAnnotationDecoration implements INTMapAnnotationData {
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

    /** 方向. */
    @SerializedName("angle")
    private int mAngle;

    @Override
    public String getAppearance() {
        // Appearance has no JSON field here, so callers reading it through the interface must
        // handle null.
        return null;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public int getLat() {
        // Primitive fields stay 0 when their JSON key is absent, so a missing lat or lon reads as
        // 0 rather than failing.
        return mLat;
    }

    @Override
    public int getLon() {
        return mLon;
    }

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
        return false;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public String getNodeId() {
        return null;
    }

    @Override
    public int getAngle() {
        // Angle is read from JSON here, while the mark class always answers zero.
        return mAngle;
    }

    @Override
    public boolean isTown() {
        return false;
    }
}
