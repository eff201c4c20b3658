/*
 * Gson fills start and end from the JSON keys of the same name. A missing key leaves its field
 * null, and the text is not parsed here.
 */
package com.sysazo.components.map3.render.manager.common.type;

import com.google.gson.annotations.SerializedName;

/**
 * 規制の期間(日付または時刻)の開始と終了. GeoJsonのプロパティから読まれる.
 */
public class NTRegulationRange {

    @SerializedName("start")
    private String mStart;

    @SerializedName("end")
    private String mEnd;

    public NTRegulationRange() {
    }

    public String getStart() {
        return mStart;
    }

    public String getEnd() {
        return mEnd;
    }
}
