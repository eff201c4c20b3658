/*
 * A value object describing a route weather request, split into four optional sections that mirror
 * the parts of the weather response. Each section lists the points to ask about. NTPointIndex
 * entries refer back into their section's own mPoints array by index rather than copying
 * locations, and add the arrival time at that point.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Date;

/**
 * ルート天気の要求内容です。{@link NTNvGuidanceManager#getWeatherGuidanceRequestParam} が作成し、
 * {@link NTOnlineWeatherLoader#load} が要求 URL を組み立てます。要求しない情報は null です。
 */
public class NTWeatherRequestParam {

    /** 時間ごとの天気 */
    NTDailyWeatherRequestParam mDailyWeather;

    /** 週間天気 */
    NTWeeklyWeatherRequestParam mWeeklyWeather;

    /** 雨量 */
    NTRainRequestParam mRain;

    /** 警報 */
    NTAlertRequestParam mAlert;

    /**
     * 要求した地点の1つと、その地点に着く時刻です。
     */
    public static class NTPointIndex {
        /** 要求した地点の配列 (mPoints) のインデックス */
        int mPointIndex;
        /** その地点に着く時刻 */
        Date mRequiredTime;
    }

    /**
     * 時間ごとの天気の要求です。
     */
    public static class NTDailyWeatherRequestParam {
        /**
         * mCurrentIndex, mDestinationIndexes and mWaybackIndexes all index into this array, so
         * their mPointIndex values must stay below its length.
         */
        NTGeoLocation[] mPoints;
        Date mStartTime;
        int mTermHour;
        /** 現在地 */
        NTPointIndex mCurrentIndex;
        /** 目的地 */
        NTPointIndex[] mDestinationIndexes;
        /** 帰り道 */
        NTPointIndex[] mWaybackIndexes;
        int mWaybackTimeNum;
    }

    /**
     * 週間天気の要求です。1地点だけを要求します。
     */
    public static class NTWeeklyWeatherRequestParam {
        NTGeoLocation mPoint;
    }

    /**
     * 雨量の要求です。
     */
    public static class NTRainRequestParam {
        NTGeoLocation[] mPoints;
        Date mStartTime;
        int mTermMin;
        /** ルート上の地点 */
        NTPointIndex[] mRouteIndexes;
        /** 目的地 */
        NTPointIndex mDestinationIndex;
    }

    /**
     * 警報の要求です。
     */
    public static class NTAlertRequestParam {
        NTGeoLocation[] mPoints;
    }
}
