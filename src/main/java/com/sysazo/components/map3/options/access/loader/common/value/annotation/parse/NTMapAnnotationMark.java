/*
 * Maps one annotation mark from JSON with Gson, reading appearance, type, position, code and
 * priority. The rest of the annotation data interface gets fixed answers: zero angle and height,
 * null node id, and false for the horizon and town flags.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

/**
 * 注釈情報.
 */
public class NTMapAnnotationMark implements INTMapAnnotationData {
    /** アピアランス. */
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

    @Override
    public String getAppearance() {
        // Of the two annotation record classes, only this one returns an appearance taken from
        // JSON; it stays null when the key is absent.
        return mAppearance;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public int getLat() {
        // An omitted lat or lon leaves the int field at 0, and the getter returns that 0 with no
        // sign that the key was missing.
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
    public int getAngle() {
        return 0;
    }

    @Override
    public boolean isTown() {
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
}
