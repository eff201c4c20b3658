/*
 * A plain data holder for route weather, made of four parts, each wrapping nested value classes
 * that have no methods. None of the fields has an accessor, so only code in the same package can
 * read or fill them.
 */
package com.sysazo.components.routesearch.guidance;

import java.util.Date;

/**
 * ルートの天気情報です。{@link NTOnlineWeatherLoader} が天気サーバーの応答から作成し、
 * {@link NTNvGuidanceManager#updateWeatherGuidanceInfo} で案内エンジンに渡されます。
 * 取得できなかった情報は null です。
 */
public class NTRouteWeatherInformation {

    /** ルート上の雨 */
    NTRouteRainInformation mRouteRain;

    /** ルート上の警報 */
    NTRouteAlertInformation mRouteAlert;

    /** 目的地の天気 */
    NTDestinationWeatherInformation mDestinationWeather;

    /** 帰り道の天気 */
    NTWayBackWeatherInformation mWaybackWeather;

    /**
     * 現在地の天気と、ルート上の各地点の雨の強さ (0 から 9) です。
     */
    public static class NTRouteRainInformation {
        NTDailyWeatherInformation mDailyInfo;
        int[] mRainLevels;
    }

    /**
     * ルート上の地域ごとの警報です。
     */
    public static class NTRouteAlertInformation {
        NTRouteAreaAlertInformation[] mAlertAreas;
    }

    /**
     * 1地域の警報です。特別警報、警報、注意報の順に並びます。
     */
    public static class NTRouteAreaAlertInformation {
        int mAreaCode;
        String mAreaName;
        Date mTime;
        NTAlertInformation[] mAlerts;
    }

    /**
     * 警報1件です。
     */
    public static class NTAlertInformation {
        int mAlertCode;
        String mAlertName;
    }

    /**
     * 目的地の週間天気、到着時刻ごとの天気と雨の強さです。
     */
    public static class NTDestinationWeatherInformation {
        NTWeeklyWeatherInformation mWeeklyInfo;
        NTDailyWeatherInformation[] mDailyInfos;
        int mRainLevel;
    }

    /**
     * 帰り道の時刻ごとの天気です。
     */
    public static class NTWayBackWeatherInformation {
        int mTimeNum;
        NTDailyWeatherInformation[] mDailyInfos;
    }

    /**
     * 週間天気の1日分です。
     */
    public static class NTWeeklyWeatherInformation {
        /**
         * The weekly and daily classes share the code, name, precipitation and wind fields. The
         * weekly one has a highest and a lowest temperature, where the daily one has a single
         * temperature.
         */
        int mWeatherCode;
        String mWeatherName;
        int mPrecipitationAmount;
        int mPrecipitationPercentage;
        int mWindSpeed;
        int mHighestTemperature;
        int mLowestTemperature;
    }

    /**
     * 1地点・1時刻の天気です。
     */
    public static class NTDailyWeatherInformation {
        int mWeatherCode;
        String mWeatherName;
        int mPrecipitationAmount;
        int mPrecipitationPercentage;
        int mWindSpeed;
        int mTemperature;
    }
}
