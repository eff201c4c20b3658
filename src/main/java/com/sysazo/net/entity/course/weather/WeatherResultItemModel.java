/*
 * Pairs one observatory with its list of forecasts.
 */
package com.sysazo.net.entity.course.weather;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class WeatherResultItemModel {

    @Expose
    private WeatherObservatoryModel observatory;
    /**
     * Starts as an empty list; a missing key keeps it, but an explicit JSON null replaces it with
     * null.
     */
    @Expose
    private List<WeatherForecastModel> forecasts = new ArrayList<WeatherForecastModel>();

    /**
     * @return The observatory
     */
    public WeatherObservatoryModel getObservatory() {
        return observatory;
    }

    /**
     * @return The forecasts
     */
    public List<WeatherForecastModel> getForecasts() {
        return forecasts;
    }

}
