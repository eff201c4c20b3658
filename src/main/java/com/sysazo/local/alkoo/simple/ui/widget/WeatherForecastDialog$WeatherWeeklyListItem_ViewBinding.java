/*
 * Binds a weekly forecast row holder to its row layout. The constructor finds six child views by
 * id under the given root view and stores them in the holder's fields, and unbind clears them. The
 * fields are usable only after construction, and each binding can be cleared only once.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class WeatherForecastDialog$WeatherWeeklyListItem_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, so a second unbind sees null and throws.
     */
    private WeatherForecastDialog.WeatherWeeklyListItem target;

    public WeatherForecastDialog$WeatherWeeklyListItem_ViewBinding(WeatherForecastDialog.WeatherWeeklyListItem target, View source) {
        this.target = target;

        // Any id absent from source, or bound to a view of another type, makes the lookup throw
        // with the quoted field text in its message.
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.weather_weekly_list_item_date, "field 'mDateView'", TextView.class);
        target.mMaxTemperatureView = Utils.findRequiredViewAsType(source, R.id.weather_weekly_list_item_highest_temperature, "field 'mMaxTemperatureView'", TextView.class);
        target.mMinTemperatureView = Utils.findRequiredViewAsType(source, R.id.weather_weekly_list_item_lowest_temperature, "field 'mMinTemperatureView'", TextView.class);
        target.mHumidityView = Utils.findRequiredViewAsType(source, R.id.weather_weekly_list_item_humidity, "field 'mHumidityView'", TextView.class);
        target.mPrecipitationPercentageView = Utils.findRequiredViewAsType(source, R.id.weather_weekly_list_item_precipitation_percentage, "field 'mPrecipitationPercentageView'", TextView.class);
        target.mWeatherIconView = Utils.findRequiredViewAsType(source, R.id.weather_weekly_list_item_icon, "field 'mWeatherIconView'", ImageView.class);
    }

    @Override
    public void unbind() {
        WeatherForecastDialog.WeatherWeeklyListItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the six view references held by the row holder.
        target.mDateView = null;
        target.mMaxTemperatureView = null;
        target.mMinTemperatureView = null;
        target.mHumidityView = null;
        target.mPrecipitationPercentageView = null;
        target.mWeatherIconView = null;
    }
}
