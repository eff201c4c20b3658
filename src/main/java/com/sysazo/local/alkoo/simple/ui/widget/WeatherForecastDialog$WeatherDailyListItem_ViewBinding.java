/*
 * Connects a daily forecast row holder to its row layout. The constructor looks up seven child
 * views of the given root by id and stores each one in a field of the holder. unbind drops all
 * seven references again. Binding must happen before the holder's fields are used, and unbind may
 * run only once per binding.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class WeatherForecastDialog$WeatherDailyListItem_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets this to null, which is how a second unbind is detected and
     * rejected.
     */
    private WeatherForecastDialog.WeatherDailyListItem target;

    public WeatherForecastDialog$WeatherDailyListItem_ViewBinding(WeatherForecastDialog.WeatherDailyListItem target, View source) {
        this.target = target;

        // Each lookup throws an exception carrying the quoted field description if the id is
        // missing under source or the view has another type.
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.weather_daily_list_item_time, "field 'mTimeView'", TextView.class);
        target.mWeatherIconView = Utils.findRequiredViewAsType(source, R.id.weather_daily_list_item_icon, "field 'mWeatherIconView'", ImageView.class);
        target.mPrecipitationAmountView = Utils.findRequiredViewAsType(source, R.id.weather_daily_list_item_precipitation_amount, "field 'mPrecipitationAmountView'", TextView.class);
        target.mTemperatureView = Utils.findRequiredViewAsType(source, R.id.weather_daily_list_item_temperature, "field 'mTemperatureView'", TextView.class);
        target.mWindDirectionIconView = Utils.findRequiredViewAsType(source, R.id.weather_daily_list_item_wind_direction_icon, "field 'mWindDirectionIconView'", ImageView.class);
        target.mWindDirectionTextView = Utils.findRequiredViewAsType(source, R.id.weather_daily_list_item_wind_direction_text, "field 'mWindDirectionTextView'", TextView.class);
        target.mWindSpeedView = Utils.findRequiredViewAsType(source, R.id.weather_daily_list_item_wind_speed, "field 'mWindSpeedView'", TextView.class);
    }

    @Override
    public void unbind() {
        WeatherForecastDialog.WeatherDailyListItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the holder's view references so the row views are no longer reachable through
        // it.
        target.mTimeView = null;
        target.mWeatherIconView = null;
        target.mPrecipitationAmountView = null;
        target.mTemperatureView = null;
        target.mWindDirectionIconView = null;
        target.mWindDirectionTextView = null;
        target.mWindSpeedView = null;
    }
}
