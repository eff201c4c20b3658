/*
 * Serializable per-day record with the date, weather code and temperature range, the step target
 * and progress, the step count, a map URL and memo texts.
 */
package com.sysazo.net.entity.record.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class RecordDetailModel implements Serializable {

    public Date date;

    // 天候コード
    public int weather;

    // 最小気温
    public int minTemperature;

    // 最大気温
    public int maxTemperature;

    public int targetValue;

    public float targetProgress;

    public int step;

    @Deprecated
    public int distance;

    @Deprecated
    public int calorie;

    /**
     * Gson reads and writes this field under the JSON key detailFlg; when the key is absent it
     * keeps its false initializer.
     */
    @SerializedName("detailFlg")
    public boolean hasDetailData = false;

    public String mapUrl;

    public String memo;

    public String memoOverview;

}
