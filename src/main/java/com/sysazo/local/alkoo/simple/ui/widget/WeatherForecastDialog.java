/*
 * Shows a dialog with a summary for today, an hourly list and a weekly list of weather forecasts
 * for one coordinate. The coordinate arrives through the arguments, and onResume starts two
 * independent API requests. Each request turns its response into a stream of result items and
 * stores their forecasts in a field. Whichever request completes second, with the other list
 * already stored, calls updateViews to fill all three sections. Both lists, the observatory name
 * and the coordinate survive recreation through the saved state. A failed request cancels both
 * requests, shows a ConfirmDialogFragment for the target fragment and request code, and dismisses
 * this dialog.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.LocationUtil;
import app.common.SubscriptionHolder;
import app.network.ApiClient;
import app.network.api.WeatherApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.dialog.ConfirmDialogFragment;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.course.weather.WeatherForecastModel;
import com.sysazo.net.entity.course.weather.WeatherResultItemModel;
import com.sysazo.net.entity.course.weather.WeatherResultModel;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 天気情報を表示するダイアログ.
 */
public class WeatherForecastDialog extends SingleDialogFragment {

    /**
     * Keys for the saved state; the coordinate key is also used for the arguments bundle built in
     * newInstance.
     */
    private static final String BUNDLE_KEY_WEEKLY_DATA = "bundle_key_weather_forecast_weekly_data";
    private static final String BUNDLE_KEY_DAILY_DATA = "bundle_key_weather_forecast_daily_data";
    private static final String BUNDLE_KEY_OBSERVATORY_NAME = "bundle_key_weather_forecast_observatory_name";
    private static final String BUNDLE_KEY_COORDINATE = "bundle_key_weather_forecast_coordinate";

    /**
     * Location to forecast, read from the arguments on first creation or from the saved state
     * after recreation.
     */
    private CoordinateModel mCoordinate;
    /**
     * Null until the matching request delivers an item or the saved state restores the list. The
     * completion handlers call updateViews only when the other list is already non-null.
     */
    private List<WeatherForecastModel> mWeeklyForecasts, mDailyForecasts;
    private TextView mTodayDateView, mTodayPrecipitationPercentageView, mTodayHumidityView, mTodayTemperatureView, mTodayHighestTemperatureView, mTodayLowestTemperatureView;
    private ImageView mTodayWeatherIconView;
    /**
     * Taken from the hourly response; while it is empty, the generic title is used instead of the
     * form that includes the name.
     */
    private String mObservatoryName = null;
    /**
     * Shared by both requests, so clearing it on pause or on either error cancels both at once.
     */
    private SubscriptionHolder mSubscriptionHolder = new SubscriptionHolder();
    private LinearLayout mWeeklyList, mDailyList;
    /**
     * The loading indicator and the scrolling content swap visibility once data is shown; onResume
     * also checks the loading view to decide whether a redraw is needed.
     */
    private View mLoadingView;
    private ScrollView mContentView;

    /**
     * インスタンスを取得する.
     *
     * @param target      リクエストを送信するフラグメント
     * @param requestCode リクエストコード
     * @param coordinate  経緯度
     * @return インスタンス
     */
    public static WeatherForecastDialog newInstance(Fragment target, int requestCode, CoordinateModel coordinate) {
        // Only the coordinate goes into the arguments; the target fragment and request code are
        // later handed on to the error dialog.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_COORDINATE, coordinate);
        WeatherForecastDialog dialog = new WeatherForecastDialog();
        dialog.setArguments(bundle);
        dialog.setTargetFragment(target, requestCode);
        return dialog;
    }

    /**
     * 指定した経緯度の時間ごとの天気情報を取得する.
     *
     * @param point 経緯度
     */
    private void loadDailyForecasts(GeoPoint point) {
        // Stays visible until updateViews or a fill method hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        WeatherApi weatherApi = ApiClient.createService(getActivity(), WeatherApi.class);
        Observer<WeatherResultItemModel> subscriber = new Observer<WeatherResultItemModel>() {
            @Override
            public void onNext(WeatherResultItemModel weatherResultItemModel) {
                // Runs on the main thread once per result item; with several items, the last
                // item's forecasts and observatory name are the ones kept.
                mDailyForecasts = weatherResultItemModel.getForecasts();
                mObservatoryName = weatherResultItemModel.getObservatory().getName();
            }

            @Override
            public void onCompleted() {
                // Redraws only if the weekly list is already stored. Example: if hourly completes
                // first, weekly is null and nothing happens; when weekly completes, hourly is
                // non-null and updateViews runs. An empty response leaves mDailyForecasts null.
                if (mWeeklyForecasts != null) {
                    updateViews();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Also cancels the weekly request, since both subscriptions share this holder,
                // before the error dialog reports to the target fragment.
                mSubscriptionHolder.clearSubscriptions();
                ConfirmDialogFragment.newInstance(getTargetFragment(), getTargetRequestCode(), R.string.communication_error, R.string.weather_dialog_communication_error_message, R.string.cmn_retry_communication)
                        .showSingle(getFragmentManager());
                dismiss();
            }
        };
        // The point is sent as "latitude,longitude", built by string concatenation.
        String commaSeparatedPoint = point.getLatitude() + "," + point.getLongitude();
        subscribe(weatherApi.getDailyWeather(commaSeparatedPoint), subscriber);
    }

    /**
     * APIの結果を項目ごとに分けて購読する.
     */
    private void subscribe(Observable<WeatherResultModel> api, Observer<WeatherResultItemModel> subscriber) {
        // The request runs on the io scheduler and switches to the main thread before flatMap, so
        // flatMap and every observer callback run on the main thread. The stored subscription lets
        // onPause and onError cancel it.
        mSubscriptionHolder.addSubscription(api
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<WeatherResultModel, Observable<WeatherResultItemModel>>() {
                    @Override
                    public Observable<WeatherResultItemModel> call(WeatherResultModel weatherResultModel) {
                        List<WeatherResultItemModel> weatherItems = weatherResultModel.getItems();
                        // A null or empty item list becomes an empty stream, so the observer gets
                        // onCompleted without any onNext and its forecast field is not set.
                        if (weatherItems == null || weatherItems.isEmpty()) {
                            return Observable.empty();
                        }
                        return Observable.from(weatherItems);
                    }
                })
                .subscribe(subscriber));
    }

    /**
     * 指定した経緯度の1週間の天気情報を取得する.
     *
     * @param point 経緯度
     */
    private void loadWeeklyForecasts(GeoPoint point) {
        mLoadingView.setVisibility(View.VISIBLE);
        WeatherApi weatherApi = ApiClient.createService(getActivity(), WeatherApi.class);
        Observer<WeatherResultItemModel> subscriber = new Observer<WeatherResultItemModel>() {
            @Override
            public void onNext(WeatherResultItemModel weatherResultItemModel) {
                // Keeps the forecasts of the last item received; unlike the hourly observer, this
                // one does not read the observatory name.
                mWeeklyForecasts = weatherResultItemModel.getForecasts();
            }

            @Override
            public void onCompleted() {
                // Mirrors the hourly completion: it redraws only when the hourly list is already
                // stored, so the second request to finish triggers updateViews.
                if (mDailyForecasts != null) {
                    updateViews();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Also cancels the hourly request, because both subscriptions sit in the same
                // holder.
                mSubscriptionHolder.clearSubscriptions();
                ConfirmDialogFragment.newInstance(getTargetFragment(), getTargetRequestCode(), R.string.communication_error, R.string.weather_dialog_communication_error_message, R.string.cmn_retry_communication)
                        .showSingle(getFragmentManager());
                dismiss();
            }
        };
        String commaSeparatedPoint = point.getLatitude() + "," + point.getLongitude();
        subscribe(weatherApi.getWeeklyWeather(commaSeparatedPoint), subscriber);
    }

    /**
     * 天気情報を更新する.
     */
    private void updateViews() {
        // The title changes only when an observatory name is known; otherwise the title chosen in
        // onCreateDialog stays.
        if (!TextUtils.isEmpty(mObservatoryName)) {
            getDialog().setTitle(getString(R.string.weather_dialog_title_with_address, mObservatoryName));
        }
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        // Each fill method checks its own list or lists for null, so a missing list leaves only
        // the sections that need it empty.
        fillTodaySummary();
        fillDailyList();
        fillWeeklyList();
    }

    /**
     * 時間ごとの天気の項目を構成する.
     */
    private void fillDailyList() {
        if (mDailyForecasts == null) {
            return;
        }
        // Each forecast adds one inflated row to mDailyList, in list order.
        for (WeatherForecastModel forecastModel : mDailyForecasts) {
            View item = View.inflate(getActivity(), R.layout.weather_forecast_daily_list_item, null);
            // The holder's constructor binds its view fields from the new row, and they are filled
            // straight after.
            WeatherDailyListItem dayWeatherItem = new WeatherDailyListItem(item);

            dayWeatherItem.mTimeView.setText(DateUtils.formatDate(DateFormatType.JP_k, forecastModel.getDate()));
            // Casting to int drops any fraction, so 21.8 is shown as 21 and -0.5 as 0.
            dayWeatherItem.mTemperatureView.setText(getString(R.string.weather_forecast_temperature_degrees_with_integer, (int) forecastModel.getTemperature()));
            dayWeatherItem.mPrecipitationAmountView.setText(getString(R.string.weather_forecast_precipitation_amount_with_unit, forecastModel.getPrecipitationAmount()));
            dayWeatherItem.mWindDirectionTextView.setText(WeatherIcons.toKanjiDirection(forecastModel.getWindDirection()));
            dayWeatherItem.mWindSpeedView.setText(getString(R.string.weather_forecast_wind_speed_with_unit, forecastModel.getWindSpeed()));

            dayWeatherItem.mWeatherIconView.setImageResource(WeatherIcons.getSmallWeatherIcon(forecastModel.getCode()));
            dayWeatherItem.mWindDirectionIconView.setImageResource(WeatherIcons.getDirectionIcon(forecastModel.getWindDirection()));

            mDailyList.addView(item);
        }
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * 本日のサマリーを構成する.
     */
    private void fillTodaySummary() {
        // Needs both lists, because the summary mixes fields from the first entry of each.
        if (mDailyForecasts == null || mWeeklyForecasts == null) {
            return;
        }
        // The current date, temperature, precipitation chance and humidity come from the first
        // hourly entry.
        WeatherForecastModel todayForecast = mDailyForecasts.get(0);
        mTodayDateView.setText(DateUtils.formatDate(DateFormatType.JP_MddE, todayForecast.getDate()));
        // Uses the same truncating cast as the hourly rows, but shows the value without a format
        // resource.
        mTodayTemperatureView.setText(String.valueOf((int) todayForecast.getTemperature()));
        mTodayPrecipitationPercentageView.setText(getActivity().getString(R.string.weather_forecast_percentage, todayForecast.getPrecipitationPercentage()));
        mTodayHumidityView.setText(getActivity().getString(R.string.weather_forecast_percentage, todayForecast.getHumidity()));
        // The weather icon and the day's high and low come from the first weekly entry, not the
        // hourly one.
        WeatherForecastModel weeklyForecastModel = mWeeklyForecasts.get(0);
        mTodayWeatherIconView.setImageResource(WeatherIcons.getLargeWeatherIcon(weeklyForecastModel.getCode()));
        mTodayHighestTemperatureView.setText(getActivity().getString(R.string.weather_forecast_temperature_degrees_with_string, weeklyForecastModel.getHighestTemperature()));
        mTodayLowestTemperatureView.setText(getActivity().getString(R.string.weather_forecast_temperature_degrees_with_string, weeklyForecastModel.getLowestTemperature()));
    }

    /**
     * 1週間の天気の項目を構成する.
     */
    private void fillWeeklyList() {
        if (mWeeklyForecasts == null) {
            return;
        }
        // Adds one row per weekly forecast. The high and low are set as returned, while the
        // summary wraps them in a degrees string.
        for (WeatherForecastModel forecastModel : mWeeklyForecasts) {
            View item = View.inflate(getActivity(), R.layout.weather_forecast_weekly_list_item, null);
            WeatherWeeklyListItem weatherItemObj = new WeatherWeeklyListItem(item);

            weatherItemObj.mDateView.setText(DateUtils.formatDate(DateFormatType.MdE_slash, forecastModel.getDate()));
            weatherItemObj.mMaxTemperatureView.setText(forecastModel.getHighestTemperature());
            weatherItemObj.mMinTemperatureView.setText(forecastModel.getLowestTemperature());
            weatherItemObj.mPrecipitationPercentageView.setText(getString(R.string.weather_forecast_percentage, forecastModel.getPrecipitationPercentage()));
            weatherItemObj.mHumidityView.setText(getString(R.string.weather_forecast_percentage, forecastModel.getHumidity()));
            weatherItemObj.mWeatherIconView.setImageResource(WeatherIcons.getSmallWeatherIcon(forecastModel.getCode()));
            mWeeklyList.addView(item);
        }
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state takes precedence over the arguments. Each key is checked because
        // onSaveInstanceState writes a key only when its value is present.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_KEY_COORDINATE)) {
                mCoordinate = (CoordinateModel) savedInstanceState.getSerializable(BUNDLE_KEY_COORDINATE);
            }
            if (savedInstanceState.containsKey(BUNDLE_KEY_WEEKLY_DATA)) {
                mWeeklyForecasts = (List<WeatherForecastModel>) savedInstanceState.getSerializable(BUNDLE_KEY_WEEKLY_DATA);
            }
            if (savedInstanceState.containsKey(BUNDLE_KEY_DAILY_DATA)) {
                mDailyForecasts = (List<WeatherForecastModel>) savedInstanceState.getSerializable(BUNDLE_KEY_DAILY_DATA);
            }
            if (savedInstanceState.containsKey(BUNDLE_KEY_OBSERVATORY_NAME)) {
                mObservatoryName = savedInstanceState.getString(BUNDLE_KEY_OBSERVATORY_NAME);
            }
        } else if (getArguments() != null) {
            mCoordinate = (CoordinateModel) getArguments().getSerializable(BUNDLE_KEY_COORDINATE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A name restored from the saved state gives the title with the name right away; on first
        // creation the name is still null, so the generic title is used.
        if (TextUtils.isEmpty(mObservatoryName)) {
            builder.setTitle(getString(R.string.weather_forecast_dialog_title));
        } else {
            builder.setTitle(getString(R.string.weather_dialog_title_with_address, mObservatoryName));
        }

        // Only the dialog's own views are looked up here; the holder classes bind the views of
        // each row.
        View contentView = View.inflate(getActivity(), R.layout.weather_forecast_dialog, null);
        mLoadingView = ButterKnife.findById(contentView, R.id.weather_forecast_loading_progress);
        mContentView = ButterKnife.findById(contentView, R.id.weather_forecast_content);
        mWeeklyList = ButterKnife.findById(contentView, R.id.weather_forecast_weekly_list);
        mDailyList = ButterKnife.findById(contentView, R.id.weather_forecast_daily_list);
        mTodayDateView = ButterKnife.findById(contentView, R.id.weather_forecast_today_summary_date);
        mTodayHumidityView = ButterKnife.findById(contentView, R.id.weather_forecast_today_summary_humidity);
        mTodayPrecipitationPercentageView = ButterKnife.findById(contentView, R.id.weather_forecast_today_summary_precipitation_percentage);
        mTodayHighestTemperatureView = ButterKnife.findById(contentView, R.id.weather_forecast_today_summary_highest_temperature);
        mTodayLowestTemperatureView = ButterKnife.findById(contentView, R.id.weather_forecast_today_summary_lowest_temperature);
        mTodayTemperatureView = ButterKnife.findById(contentView, R.id.weather_forecast_today_summary_temperature);
        mTodayWeatherIconView = ButterKnife.findById(contentView, R.id.weather_forecast_today_summary_weather_icon);
        builder.setView(contentView);
        return builder.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests still in flight. A list field is set only when its data arrives, so
        // onResume fetches again whatever list is still null.
        mSubscriptionHolder.clearSubscriptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After recreation, the restored lists are drawn without any network call while the new
        // loading view is still shown. After a plain pause and resume, the loading view is already
        // gone, so the rows are not added a second time.
        if (mDailyForecasts != null && mWeeklyForecasts != null && mLoadingView.isShown()) {
            updateViews();
        } else if (mCoordinate != null) {
            if (mDailyForecasts == null) {
                loadDailyForecasts(LocationUtil.toMillSecPointFromCoordinate(mCoordinate));
            }
            if (mWeeklyForecasts == null) {
                loadWeeklyForecasts(LocationUtil.toMillSecPointFromCoordinate(mCoordinate));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWeeklyForecasts != null) {
            // The list is copied into an ArrayList so that putSerializable gets a Serializable
            // type, whatever List implementation the API returned.
            outState.putSerializable(BUNDLE_KEY_WEEKLY_DATA, new ArrayList<>(mWeeklyForecasts));
        }
        if (mDailyForecasts != null) {
            outState.putSerializable(BUNDLE_KEY_DAILY_DATA, new ArrayList<>(mDailyForecasts));
        }
        if (!TextUtils.isEmpty(mObservatoryName)) {
            outState.putString(BUNDLE_KEY_OBSERVATORY_NAME, mObservatoryName);
        }
        if (mCoordinate != null) {
            outState.putSerializable(BUNDLE_KEY_COORDINATE, mCoordinate);
        }
    }

    /**
     * 時間ごとの気象アイテムの項目リスト.
     */
    static class WeatherDailyListItem {

        @BindView(R.id.weather_daily_list_item_time)
        TextView mTimeView;
        @BindView(R.id.weather_daily_list_item_icon)
        ImageView mWeatherIconView;
        @BindView(R.id.weather_daily_list_item_precipitation_amount)
        TextView mPrecipitationAmountView;
        @BindView(R.id.weather_daily_list_item_temperature)
        TextView mTemperatureView;
        @BindView(R.id.weather_daily_list_item_wind_direction_icon)
        ImageView mWindDirectionIconView;
        @BindView(R.id.weather_daily_list_item_wind_direction_text)
        TextView mWindDirectionTextView;
        @BindView(R.id.weather_daily_list_item_wind_speed)
        TextView mWindSpeedView;

        /**
         * Binds the annotated fields from the given row view; after this, each field refers to the
         * child with the matching id.
         */
        public WeatherDailyListItem(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

    /**
     * 週間の気象アイテムの項目リスト.
     */
    static class WeatherWeeklyListItem {
        @BindView(R.id.weather_weekly_list_item_date)
        TextView mDateView;
        @BindView(R.id.weather_weekly_list_item_highest_temperature)
        TextView mMaxTemperatureView;
        @BindView(R.id.weather_weekly_list_item_lowest_temperature)
        TextView mMinTemperatureView;
        @BindView(R.id.weather_weekly_list_item_precipitation_percentage)
        TextView mPrecipitationPercentageView;
        @BindView(R.id.weather_weekly_list_item_humidity)
        TextView mHumidityView;
        @BindView(R.id.weather_weekly_list_item_icon)
        ImageView mWeatherIconView;

        /**
         * Performs the same binding for a weekly row; the fill loop uses the holder only while
         * filling that one row.
         */
        public WeatherWeeklyListItem(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
