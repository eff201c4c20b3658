/*
 * Top-level weather result holding a list of per-observatory items.
 */
package com.sysazo.net.entity.course.weather;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class WeatherResultModel {

    /**
     * Empty until deserialization fills it.
     */
    @Expose
    private List<WeatherResultItemModel> items = new ArrayList<WeatherResultItemModel>();

    public List<WeatherResultItemModel> getItems() {
        return items;
    }

}
