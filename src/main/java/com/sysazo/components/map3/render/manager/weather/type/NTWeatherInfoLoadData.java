/*
 * Holds a request id with the forecast group and WeatherItem mode loaded for it; all three are set
 * once in the constructor and there are no setters.
 */
package com.sysazo.components.map3.render.manager.weather.type;

import map.regulation.RoadRegulation.WeatherItem;

public class NTWeatherInfoLoadData {
    // リクエストID
    private long mRequestId;
    // 気象情報時間別データ
    private NTWeatherForecastDataGroup mWeatherForecastDataGroup;
    // 気象情報モード
    private WeatherItem mWeatherInfoMode;

    /**
     * No null checks are made, so a null group or mode is stored and returned as given.
     */
    public NTWeatherInfoLoadData(long requestId, NTWeatherForecastDataGroup weatherForecastDataGroup, WeatherItem weatherInfoMode) {
        mRequestId = requestId;
        mWeatherForecastDataGroup = weatherForecastDataGroup;
        mWeatherInfoMode = weatherInfoMode;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public NTWeatherForecastDataGroup getWeatherForecastDataGroup() {
        return mWeatherForecastDataGroup;
    }

    public WeatherItem getWeatherInfoMode() {
        return mWeatherInfoMode;
    }
}
