package com.sysazo.net.entity.course.weather;

import com.google.gson.annotations.Expose;

public class WeatherObservatoryModel {

    /**
     * Field name is spelled "corrd" and must match that JSON key exactly; left as Object because
     * its shape is not mapped.
     */
    @Expose
    private Object corrd;

    @Expose
    private String name;

    /**
     * @return The corrd
     */
    public Object getCorrd() {
        return corrd;
    }

    /**
     * @param corrd The corrd
     */
    public void setCorrd(Object corrd) {
        this.corrd = corrd;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

}
