/*
 * Read-only record of one typhoon forecast time and its two circles. With no setters and no
 * constructor arguments, plain Java code leaves every field at its null default.
 */
package com.sysazo.components.map3.render.manager.typhoon.type;

import java.util.List;

/**
 * 台風の予報円のデータ.<br>
 * Coordinates are [longitude, latitude] in milliseconds and radii in kilometres; a missing
 * circle has null coordinates or radius.
 */
public class NTTyphoonForecastData {

    /** 予報日時(例: 2020-01-02T15:00、日本時間). */
    private String mDate;
    /** 予報円の中心座標. */
    private List<Integer> mCenterCircleCoordinate;
    /** 予報円の半径(km). */
    private Integer mCenterCircleRadius;
    /** 暴風警戒域の中心座標. */
    private List<Integer> mStormCircleCoordinate;
    /** 暴風警戒域の半径(km). */
    private Integer mStormCircleRadius;

    public String getDate() {
        return mDate;
    }

    /**
     * Class javadoc gives two elements, longitude then latitude; unboxing a null element throws
     * NullPointerException.
     */
    public List<Integer> getCenterCircleCoordinate() {
        return mCenterCircleCoordinate;
    }

    /**
     * Boxed Integer, so a missing radius stays null; unboxing it directly throws
     * NullPointerException.
     */
    public Integer getCenterCircleRadius() {
        return mCenterCircleRadius;
    }

    public List<Integer> getStormCircleCoordinate() {
        return mStormCircleCoordinate;
    }

    public Integer getStormCircleRadius() {
        return mStormCircleRadius;
    }
}
