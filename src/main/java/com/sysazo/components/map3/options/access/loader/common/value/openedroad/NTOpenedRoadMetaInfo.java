/*
 * Parses opened-road meta JSON with Gson into the serial and identifier fields and keeps the raw
 * JSON text alongside them. isValid requires both fields to be non-empty.
 */
package com.sysazo.components.map3.options.access.loader.common.value.openedroad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 開通道路のmeta情報.
 */
public class NTOpenedRoadMetaInfo {

    @SerializedName("serial")
    private String mSerial = null;

    @SerializedName("identifier")
    private String mIdentifier = null;

    private String mMetaJson = null;

    private NTOpenedRoadMetaInfo() {
    }

    public static NTOpenedRoadMetaInfo createFromJson(String json) {
        // Null or empty input returns null without invoking Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        NTOpenedRoadMetaInfo metaInfo = null;
        try {
            // Any parse exception leaves metaInfo null. If Gson returns null, the assignment below
            // throws, is caught, and the result is null as well.
            metaInfo = gson.fromJson(json, NTOpenedRoadMetaInfo.class);
            metaInfo.mMetaJson = json;
        } catch (Exception e) {
        }
        return metaInfo;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getMetaJson() {
        return mMetaJson;
    }

    public String getSerial() {
        return mSerial;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mSerial) && !TextUtils.isEmpty(mIdentifier);
    }
}
