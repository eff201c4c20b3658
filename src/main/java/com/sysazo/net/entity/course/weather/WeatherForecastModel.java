/*
 * One weather forecast entry read by Gson: snake_case JSON keys map to camelCase fields, and each
 * field is marked @Expose so a Gson instance that excludes unexposed fields still keeps it. Values
 * stay as strings except the date, and only getTemperature converts its value, parsing it on every
 * call.
 */
package com.sysazo.net.entity.course.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class WeatherForecastModel implements Serializable {

    @Expose
    private String code;
    @SerializedName("highest_temperature")
    @Expose
    private String highestTemperature;
    @SerializedName("lowest_temperature")
    @Expose
    private String lowestTemperature;
    /**
     * Gson converts this to a Date using its configured or default date format, so a string in
     * another format fails parsing.
     */
    @Expose
    private Date date;
    @Expose
    private String name;
    @Expose
    private String temperature;
    /**
     * Humidity, precipitation and wind values are returned exactly as received, without parsing.
     */
    @Expose
    private String humidity;
    @SerializedName("precipitation_percentage")
    @Expose
    private String precipitationPercentage;
    @SerializedName("precipitation_amount")
    @Expose
    private String precipitationAmount;
    @SerializedName("wind_direction")
    @Expose
    private String windDirection;
    @SerializedName("wind_speed")
    @Expose
    private String windSpeed;

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return The highestTemperature
     */
    public String getHighestTemperature() {
        return highestTemperature;
    }

    /**
     * @return The lowestTemperature
     */
    public String getLowestTemperature() {
        return lowestTemperature;
    }

    /**
     * @return The date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @return the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the temperature.
     */
    public float getTemperature() {
        // Parses the stored string on each call: "21.5" gives 21.5f; a null temperature throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        return Float.valueOf(temperature);
    }

    /**
     * @return The humidity
     */
    public String getHumidity() {
        return humidity;
    }

    /**
     * @return The precipitationPercentage
     */
    public String getPrecipitationPercentage() {
        return precipitationPercentage;
    }

    /**
     * @return The precipitationAmount
     */
    public String getPrecipitationAmount() {
        return precipitationAmount;
    }

    /**
     * @return The windDirection
     */
    public String getWindDirection() {
        return windDirection;
    }

    /**
     * @return The windSpeed
     */
    public String getWindSpeed() {
        return windSpeed;
    }

}
