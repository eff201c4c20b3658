/*
 * Collects per-location forecasts for one time string, dropping any forecast whose time differs;
 * the list is returned live, so caller changes show up in the group.
 */
package com.sysazo.components.map3.render.manager.weather.type;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * ある時間の（各地点の）天気情報
 * 
 */
public class NTWeatherForecastDataGroup {

    // 気象情報リスト
    private List<NTLocationWeatherForecastData> mForecastDataList;

    private String mTime;

    // コンストラクタ
    public NTWeatherForecastDataGroup() {
        this(null);
    }

    // コンストラクタ
    public NTWeatherForecastDataGroup(String time) {
        mTime = time;
        mForecastDataList = new LinkedList<NTLocationWeatherForecastData>();
    }

    public void addForecast(NTLocationWeatherForecastData forecast) {
        // 時間が一致しないデータは追加しない
        if (!TextUtils.equals(mTime, forecast.getTime())) {
            return;
        }
        mForecastDataList.add(forecast);
    }

    public List<NTLocationWeatherForecastData> getForecastDataList() {
        return mForecastDataList;
    }

    public String getTime() {
    	return mTime;
    }

    public boolean removeForecast(NTLocationWeatherForecastData forecast) {
        return mForecastDataList.remove(forecast);
    }


}
