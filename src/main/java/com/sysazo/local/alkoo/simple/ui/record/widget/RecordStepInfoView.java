/*
 * Shows one day's walking summary: day label, weekday, step count, distance, calories and a
 * weather icon. The constructor inflates its layout into itself and binds the fields. setData
 * fills them all from a RecordDetailModel, deriving distance and calories from the step count. It
 * also looks up the weather icon by the model's weather value turned into a string.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.DistanceFormatter;
import app.common.StepConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.WeatherIcons;
import com.sysazo.net.entity.record.detail.RecordDetailModel;

public class RecordStepInfoView extends FrameLayout {

    @BindView(R.id.record_step_info_day) TextView mDay;
    @BindView(R.id.record_step_info_day_of_week) TextView mDayOfWeek;
    @BindView(R.id.record_step_info_step) TextView mStep;
    @BindView(R.id.record_step_info_distance) TextView mDistance;
    @BindView(R.id.record_step_info_calorie) TextView mCalorie;
    @BindView(R.id.record_step_info_weather) ImageView mWeather;
    @BindView(R.id.record_step_info_step_unit) TextView mStepUnit;

    public RecordStepInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.record_step_info_view, this);
        // Binding must come after inflate, since the views are looked up among the children it
        // adds.
        ButterKnife.bind(this);
    }

    /*
     * データをセットする
     */
    public void setData(RecordDetailModel model) {
        // Day and weekday share one colour, chosen by DateUtils from the date's weekday.
        int color = ContextCompat.getColor(getContext(), DateUtils.getWeekdayColor(model.date));

        // 日付表示
        boolean isYesterday = DateUtils.isYesterday(model.date);
        // Yesterday shows the yesterday string instead of a day; other dates show the day
        // formatted by DateFormatType.dd.
        mDay.setText(isYesterday ? getContext().getString(R.string.yesterday) : DateFormatType.dd.formatDate(model.date));
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from scaling it
        // again as sp. Yesterday's word uses the small size, other dates the medium one.
        mDay.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimensionPixelSize(isYesterday ? R.dimen.text_size_small : R.dimen.text_size_medium));
        mDay.setTextColor(color);
        mDayOfWeek.setText(DateFormatType.E.formatDate(model.date));
        mDayOfWeek.setTextColor(color);

        // 歩数
        mStep.setText(DistanceFormatter.formatWithCommas(model.step));
        // Steps and their unit turn orange once goal progress reaches 100, for example at 100.0 or
        // 120.5. Below that they use the main text colour.
        int stepColor = ContextCompat.getColor(getContext(), model.targetProgress >= 100.0f ? R.color.text_orange : R.color.text_main);
        mStep.setTextColor(stepColor);
        mStepUnit.setTextColor(stepColor);

        // 歩行距離
        mDistance.setText(DistanceFormatter.formatMeters(StepConverter.stepsToMeters(getContext(), model.step)));

        // カロリー消費
        mCalorie.setText(DistanceFormatter.formatKcal(StepConverter.stepsToKcal(model.step)));

        // 天気アイコン
        mWeather.setImageResource(WeatherIcons.getLargeWeatherIcon(String.valueOf(model.weather)));
    }
}
