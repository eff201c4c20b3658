/*
 * Weather time controls. bindViews wires the time gauge so that each selection updates the HH:mm
 * label, may show rainfall, and passes the road-regulation offset to the map manager; a restricted
 * selection opens a dialog through the container instead. Setup order matters: setMapPartsRootView
 * and bindViews must both run before any gauge callback or other call. resetToCurrentTime sets the
 * base time that later offsets are added to.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import map.regulation.RoadRegulation;
import app.map.nav.error.MapErrorType;
import app.map.parts.MapPartsContainer;

import com.sysazo.local.alkoo.simple.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeatherControllerLayout extends LinearLayout {

    protected MapPartsContainer mapPartsRootView;

    private WeatherTimeGageView timeGageView;
    private TextView timeText;
    private long baseTimeMillis;
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);

    public WeatherControllerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 表示時間を更新します.
     */
    private void updateTime(WeatherTimeGageView.TimeOffset timeOffset, RoadRegulation.TimeOffset roadRegulationOffset, boolean moveTime) {
        final String text;
        // A null offset means the current time: the base is rounded down to a whole 10 minutes of
        // epoch time, so 1,000,000 ms becomes 600,000 ms, and later offsets count from it.
        if (timeOffset == null) {
            final long time = System.currentTimeMillis();
            // 10分単位に切り捨てる
            baseTimeMillis = time - time % 600000L;
            text = timeFormat.format(new Date(baseTimeMillis));
        } else {
            // Until a null-offset call has run, baseTimeMillis is 0 and the offset counts from the
            // epoch.
            final long newTime = baseTimeMillis + timeOffset.minutes * 60 * 1000;
            text = timeFormat.format(new Date(newTime));
        }
        timeText.setText(text);

        if (moveTime) {
            mapPartsRootView.getRainfallManager().show();
        }
        // Runs on every update, whether or not moveTime is set.
        mapPartsRootView.getMapManager().setTrackingMode(roadRegulationOffset);

    }

    public void bindViews() {
        timeText = (TextView) findViewById(R.id.map_weather_time_text);
        timeGageView = (WeatherTimeGageView) findViewById(R.id.map_weather_time_gage);
        timeGageView.setOnWeatherTimeGageChangeListener(new WeatherTimeGageView.OnWeatherTimeGageChangeListener() {
            @Override
            public void onTimeSelected(
                    WeatherTimeGageView.TimeOffset timeOffset,
                    RoadRegulation.TimeOffset roadRegulationOffset,
                    final boolean moveTime) {
                updateTime(timeOffset, roadRegulationOffset, moveTime);
            }

            @Override
            public void onRestrictedSelected() {
                mapPartsRootView.getDialogManager().showDialog(MapErrorType.WEATHER_MEMBER_INDUCTION);
            }
        });
    }

    public void resetToCurrentTime() {
        timeGageView.release();
        timeGageView.findCurrentIndex();
        timeGageView.invalidate();
        mapPartsRootView.getRainfallManager().resetRainfall();
        // Passing null rebases the time to now, and passing true shows rainfall again right after
        // resetRainfall.
        updateTime(null, RoadRegulation.TimeOffset.CURRENT_TIME, true);
    }

    public void stopRainfall() {
        mapPartsRootView.getRainfallManager().hide();
    }

    public void setMapPartsRootView(final MapPartsContainer mapPartsRootView) {
        this.mapPartsRootView = mapPartsRootView;
    }

}
