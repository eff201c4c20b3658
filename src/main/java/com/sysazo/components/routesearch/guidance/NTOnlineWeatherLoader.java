/*
 * Builds a weather query URL for a route from an NTWeatherRequestParam, sends it through a
 * RequestQueue, and turns the JSON reply into an NTRouteWeatherInformation for the registered
 * listener. Callers first set the URL with setRequestURL and the request config with
 * setWebRequestConfig, because load does nothing until both are set. Each load first cancels the
 * previous request and then records the new request's start time in mReqestingIds. The success and
 * error callbacks act only on ids still in that map, so a reply to a cancelled or superseded
 * request is dropped. Parsing fills the rain, alert, destination and way-back parts independently,
 * and any part left null means its data was not requested or not returned.
 */
package com.sysazo.components.routesearch.guidance;

import android.content.Context;
import android.net.Uri;

import app.net.request.WebRequest;
import app.util.common.GlobalStringHolder;
import app.util.common.NtLogger;
import app.util.common.UrlBuilder;
import app.net.request2.HeadersProvider;
import app.net.request2.RequestInfo;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTAlertInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTDailyWeatherInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTDestinationWeatherInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTRouteAlertInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTRouteAreaAlertInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTRouteRainInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTWayBackWeatherInformation;
import com.sysazo.components.routesearch.guidance.NTRouteWeatherInformation.NTWeeklyWeatherInformation;
import com.sysazo.components.routesearch.guidance.NTWeatherRequestParam.NTAlertRequestParam;
import com.sysazo.components.routesearch.guidance.NTWeatherRequestParam.NTDailyWeatherRequestParam;
import com.sysazo.components.routesearch.guidance.NTWeatherRequestParam.NTRainRequestParam;
import com.sysazo.components.routesearch.guidance.NTWeatherRequestParam.NTWeeklyWeatherRequestParam;
import com.sysazo.components.routesearch.search.RouteSearchRequest;
import com.sysazo.components.routesearch.search.RequestQueue;
import com.sysazo.components.routesearch.search.StringRequest;
import com.sysazo.components.routesearch.search.ResultHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public final class NTOnlineWeatherLoader {

    /**
     * Flag values for each section's on/off switch parameter. A section whose parameter is null is
     * sent as OFF, so the server is told explicitly about all four sections.
     */
    private static final String VALUE_ON = "ON";

    private static final String VALUE_OFF = "OFF";

    /**
     * Parameter-name prefixes. Each section's extra parameters append a suffix such as "-coords"
     * or "-start-time" to its prefix.
     */
    private static final String PREFIX_WEATHER_DAILY = "weather-daily";

    private static final String PREFIX_WEATHER_WEEKLY = "weather-weekly";

    private static final String PREFIX_RAINFALL = "rainfall";

    private static final String PREFIX_ALERT = "alert";

    /**
     * Network timeout in milliseconds, here 20 seconds, applied to every request built by load.
     */
    private static final int TIMEOUT_DEFAULT = 20 * 1000;

    /**
     * A pre-encoded comma, which is "%2C" by standard URI encoding, used between coordinate values
     * in the coordinate parameters.
     */
    private static final String ENCODED_COMMA = Uri.encode(",");

    private static final String TAG = NTOnlineWeatherLoader.class.getSimpleName();


    /**
     * Base request URL. It stays null until setRequestURL is called, and load returns without
     * sending anything while it is null.
     */
    private String mUrl = null;
    /** 接続設定 */
    private RequestInfo mRequestConfig;

    /**
     * Receiver of parsed results. It may be null, in which case successful replies are parsed and
     * then discarded.
     */
    private NTWeatherInformationListener mListener;

    /** リクエストキュー */
    private final RequestQueue<ResultHolder<String>> mRequestQueue;

    /** フォーマッター */
    private final SimpleDateFormat mStartTimeSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.JAPAN);

    /**
     * Enables the per-response dump files written by outputDevelopLog. Those files also need a
     * non-null directory from GlobalStringHolder.
     */
    private boolean mOutputLog = true;

    /**
     * Outstanding requests, keyed by request start time, each mapped to the URI that was sent. The
     * URI is kept so the error callback can log it. A callback whose id is absent is ignored.
     */
    private final ConcurrentSkipListMap<Long, String> mReqestingIds = new ConcurrentSkipListMap<>();

    /**
     * Gson target classes. Their field names must match the JSON keys exactly, because Gson maps
     * fields by name and these classes carry no annotations.
     */
    private class WeatherRoot {
        WeatherRequestResult results;
    }

    private class WeatherRequestResult {
        WeatherAlert weather_alert;
        WeatherRainfall weather_rainfall;
        WeatherForecast weather_daily;
        WeatherForecast weather_weekly;
    }

    // 警報
    private class WeatherAlert {
        List<Alert> items;

        private class Alert {
            int address_code;
            String address_name;
            /**
             * Deserialized with the "yyyy-MM-dd'T'HH:mm:ss+09:00" pattern set in parse, so the
             * offset is matched as literal text.
             */
            Date time;
            List<Issue> emergency_warning;
            List<Issue> warning;
            List<Issue> advisory;

            private class Issue {
                int code;
                String name;
            }
        }
    }

    // 雨量
    private class WeatherRainfall {
        List<Rainfall> items;

        private class Rainfall {
            Coord coord;
            List<Precipitation> precipitations;

            private class Coord {
                double lat;
                double lon;
            }

            private class Precipitation {
                /**
                 * Expected in the form "lv" followed by one digit, and converted to an int by
                 * toRainLevel.
                 */
                String intensity;
                Date time;
            }
        }
    }

    // 天気
    private class WeatherForecast {
        Unit unit;
        List<Weather> items;

        private class Unit {
            /**
             * The unit of the returned coordinates. The lookups only warn when it is not "degree"
             * and still treat lat and lon as degrees.
             */
            String coord;
        }

        private class Weather {
            Coord coord;
            List<Forecast> forecasts;

            private class Coord {
                double lat;
                double lon;
            }

            private class Forecast {
                int code;
                String name;
                Date date;
                int precipitation_amount;
                int precipitation_percentage;
                int wind_speed;
                int temperature;
                int highest_temperature;
                int lowest_temperature;
            }
        }
    }

    public interface NTWeatherInformationListener {

        /**
         * ルート天気情報取得時に呼び出すリスナ.
         *
         * @param info 取得したルートの天気情報
         */
        void onRouteWeatherInformationReceived(NTRouteWeatherInformation info);
    }

    public NTOnlineWeatherLoader(Context context) {
        mRequestQueue = new RequestQueue<>(context);
    }

    /**
     * Adds the hourly-forecast query. It sends the coordinate list, a start time formatted as
     * "yyyy-MM-dd'T'HH:mm" in the device's default time zone, and a length in hours. The start
     * time goes through the shared mStartTimeSdf instance, which is why this method is not static.
     */
    private void addDailyWeatherParameters(UrlBuilder urlBuilder, NTDailyWeatherRequestParam param) {
        if (param == null) {
            urlBuilder.addParam(PREFIX_WEATHER_DAILY, VALUE_OFF);
            return;
        }

        urlBuilder.addParam(PREFIX_WEATHER_DAILY, VALUE_ON);
        addQueryCoords(urlBuilder, PREFIX_WEATHER_DAILY, param.mPoints);
        urlBuilder.addParam(PREFIX_WEATHER_DAILY + "-start-time", mStartTimeSdf.format(param.mStartTime));
        urlBuilder.addIntParam(PREFIX_WEATHER_DAILY + "-term-hour", param.mTermHour);
    }

    /**
     * The weekly forecast asks for a single point and uses the "-coord" key with no brackets,
     * unlike the list form used by the other sections.
     */
    private static void addWeeklyWeatherParameters(UrlBuilder urlBuilder, NTWeeklyWeatherRequestParam param) {
        if (param == null) {
            urlBuilder.addParam(PREFIX_WEATHER_WEEKLY, VALUE_OFF);
            return;
        }

        urlBuilder.addParam(PREFIX_WEATHER_WEEKLY, VALUE_ON);
        addQueryCoord(urlBuilder, PREFIX_WEATHER_WEEKLY, param.mPoint);
    }

    /**
     * Rainfall uses the same coordinate and start-time layout as the daily section. Its length is
     * sent under "-term" and comes from mTermMin.
     */
    private void addRainfallParameters(UrlBuilder urlBuilder, NTRainRequestParam param) {
        if (param == null) {
            urlBuilder.addParam(PREFIX_RAINFALL, VALUE_OFF);
            return;
        }

        urlBuilder.addParam(PREFIX_RAINFALL, VALUE_ON);
        addQueryCoords(urlBuilder, PREFIX_RAINFALL, param.mPoints);
        urlBuilder.addParam(PREFIX_RAINFALL + "-start-time", mStartTimeSdf.format(param.mStartTime));
        urlBuilder.addIntParam(PREFIX_RAINFALL + "-term", param.mTermMin);
    }

    private static void addAlertParameters(UrlBuilder urlBuilder, NTAlertRequestParam param) {
        if (param == null) {
            urlBuilder.addParam(PREFIX_ALERT, VALUE_OFF);
            return;
        }

        urlBuilder.addParam(PREFIX_ALERT, VALUE_ON);
        addQueryCoords(urlBuilder, PREFIX_ALERT, param.mPoints);
    }

    /**
     * Serialises the points as a nested list of integer milliseconds of arc, with encoded commas
     * between values. For example, one point at 35.0°N 139.8°E gives "[[126000000%2C503280000]]",
     * and an empty array gives "[]".
     */
    private static void addQueryCoords(UrlBuilder builder, String prefix, NTGeoLocation[] coords) {
        StringBuffer str = new StringBuffer(512);
        str.append('[');
        boolean isFirst = true;
        for (NTGeoLocation coord : coords) {
            if (!isFirst) {
                str.append(ENCODED_COMMA);
            }
            str.append('[');
            str.append(Integer.toString(coord.getLatitudeMillSec()));
            str.append(ENCODED_COMMA);
            str.append(Integer.toString(coord.getLongitudeMillSec()));
            str.append(']');
            isFirst = false;
        }
        str.append(']');
        builder.addParam(prefix + "-coords", new String(str));
    }

    /**
     * Produces "lat%2Clon" in milliseconds of arc. For example, 35.0°N 139.8°E gives
     * "126000000%2C503280000".
     */
    private static void addQueryCoord(UrlBuilder builder, String prefix, NTGeoLocation coord) {
        String coordStr = Integer.toString(coord.getLatitudeMillSec())
                + ENCODED_COMMA
                + Integer.toString(coord.getLongitudeMillSec());
        builder.addParam(prefix + "-coord", coordStr);
    }

    /**
     * Checks and consumes in one step: it returns true only when the id was outstanding, and it
     * removes that id. A second callback for the same id therefore sees false.
     */
    private boolean isRequestWating(long requestId) {
        boolean result = false;
        if (mReqestingIds.containsKey(requestId)) {
            result = true;
            mReqestingIds.remove(requestId);
        }
        return result;
    }

    private WebRequest.SuccessListener<ResultHolder<String>> createSuccessListener(final String uri, final NTWeatherRequestParam param) {
        return new WebRequest.SuccessListener<ResultHolder<String>>() {
            @Override
            public void onSuccess(ResultHolder<String> response) {
                // The response timestamp is used as the request id. It must equal the request
                // start time stored by load, or the reply is ignored.
                long requestId = response.getTimestamp();
                if (!isRequestWating(requestId)) {
                    return;
                }
                mReqestingIds.remove(requestId);

                // The dump is written before parsing, so a reply that fails to parse is still
                // recorded.
                outputDevelopLog(uri, response.getValue());
                NTRouteWeatherInformation info = parse(param, response.getValue());
                // A null result means the JSON could not be parsed or had no "results" object, and
                // in that case the listener is not called.
                if (info == null) {
                    return;
                }
                if (mListener != null) {
                    mListener.onRouteWeatherInformationReceived(info);
                }
            }
        };
    }

    private RouteSearchRequest createErrorListener() {
        return new RouteSearchRequest() {

            @Override
            public void onError(VolleyError error) {
                // The id was set on this listener by load after a successful submit, so a request
                // that was never registered has no entry here.
                long requestId = getRequestId();
                // The URI must be read before isRequestWating runs, because that call removes the
                // map entry holding it.
                String uri = mReqestingIds.get(requestId);
                if (!isRequestWating(requestId)) {
                    return;
                }
                mReqestingIds.remove(requestId);

                // Only parse failures are dumped, with "error" written in place of a body.
                // Timeouts and other network errors end silently.
                if (error instanceof ParseError) {
                    outputDevelopLog(uri, null);
                }
            }
        };
    }

    private void outputDevelopLog(String req, String res) {
        if (!mOutputLog) {
            return;
        }
        // The dump directory comes from a global holder. When it is null, no file is written, even
        // with logging enabled.
        String log_path = GlobalStringHolder.getValue();
        if (log_path == null) {
            return;
        }

        final String logNameDateFormat = "yyyyMMddHHmmssSSS";
        // The file name uses the current time down to milliseconds, for example
        // weather_20240101093015123.log, so each response gets its own file unless two are written
        // in the same millisecond.
        String path = log_path + "/weather_"
                + new SimpleDateFormat(logNameDateFormat, Locale.JAPAN).format(new Date())
                + ".log";
        File logFile = new File(path);
        try {
            OutputStreamWriter oStream = new OutputStreamWriter(new FileOutputStream(logFile));
            // The file layout is the request URI, then CRLF, then the raw response body or the
            // word "error".
            oStream.write(req);
            oStream.write("\r\n");
            if (res != null) {
                oStream.write(res);
            } else {
                oStream.write("error");
            }
            oStream.close();
        } catch (IOException e) {
            NtLogger.warnWithException(TAG, e);
        }
    }

    private static NTRouteWeatherInformation parse(NTWeatherRequestParam param, String jsonStr) {
        WeatherRequestResult result = null;
        try {
            // The "+09:00" offset is quoted-free literal text in the pattern, so timestamps
            // carrying any other offset fail to match this format.
            final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss+09:00";
            Gson gson = new GsonBuilder().setDateFormat(dateFormat).create();
            WeatherRoot root = gson.fromJson(jsonStr, WeatherRoot.class);
            result = (root != null) ? root.results : null;
        } catch (JsonParseException e) {
            NtLogger.warnWithException(TAG, e);
        }
        if (result == null) {
            return null;
        }

        // The four parts are filled independently. Each one is null when its own request section
        // or its reply data is missing, so callers must null-check each part.
        NTRouteWeatherInformation info = new NTRouteWeatherInformation();
        info.mRouteRain = getRouteRainInformation(param, result);
        info.mRouteAlert = getRouteAlertInformation(param, result);
        info.mDestinationWeather = getDestinationWeatherInformation(param, result);
        info.mWaybackWeather = getWayBackWeatherInformation(param, result);
        return info;
    }

    /**
     * This needs both the daily forecast and the rainfall data. The daily entry comes from the
     * point at mCurrentIndex, and one rain level is produced per route index, in the same order as
     * mRouteIndexes.
     */
    private static NTRouteRainInformation getRouteRainInformation(NTWeatherRequestParam param, WeatherRequestResult result) {
        if (param.mDailyWeather == null || param.mDailyWeather.mCurrentIndex == null
                || result.weather_daily == null || result.weather_daily.items == null) {
            return null;
        }
        if (param.mRain == null || param.mRain.mRouteIndexes == null
                || result.weather_rainfall == null || result.weather_rainfall.items == null) {
            return null;
        }

        NTRouteRainInformation info = new NTRouteRainInformation();
        info.mDailyInfo = getDailyWeatherInformation(
                result.weather_daily,
                param.mDailyWeather.mPoints[param.mDailyWeather.mCurrentIndex.mPointIndex],
                param.mDailyWeather.mCurrentIndex.mRequiredTime);

        info.mRainLevels = new int[param.mRain.mRouteIndexes.length];
        for (int i = 0; i < param.mRain.mRouteIndexes.length; i++) {
            info.mRainLevels[i] = getRainLevel(
                    result.weather_rainfall,
                    param.mRain.mPoints[param.mRain.mRouteIndexes[i].mPointIndex],
                    param.mRain.mRouteIndexes[i].mRequiredTime);
        }
        return info;
    }

    private static NTRouteAlertInformation getRouteAlertInformation(NTWeatherRequestParam param, WeatherRequestResult result) {
        // 警報を取得していない場合はエラー
        if (param.mAlert == null || result.weather_alert == null || result.weather_alert.items == null) {
            return null;
        }

        // 要求したデータより多い場合はエラー
        if (result.weather_alert.items.size() > param.mAlert.mPoints.length) {
            return null;
        }

        List<NTRouteAreaAlertInformation> infos = new ArrayList<>();
        for (WeatherAlert.Alert alert : result.weather_alert.items) {
            NTRouteAreaAlertInformation info = new NTRouteAreaAlertInformation();
            info.mAreaCode = alert.address_code;
            info.mAreaName = alert.address_name;
            info.mTime = alert.time;

            // The three severities are flattened in a fixed order, emergency warnings first, then
            // warnings, then advisories, so mAlerts is ordered by severity. A null list for a
            // severity is skipped.
            List<List<WeatherAlert.Alert.Issue>> allIssueLists = new ArrayList<>(3);
            allIssueLists.add(alert.emergency_warning); // 特別警報
            allIssueLists.add(alert.warning); // 警報
            allIssueLists.add(alert.advisory); // 注意報

            List<NTAlertInformation> alertInfos = new ArrayList<>();
            for (List<WeatherAlert.Alert.Issue> issues : allIssueLists) {
                if (issues == null) {
                    continue;
                }
                for (WeatherAlert.Alert.Issue issue : issues) {
                    NTAlertInformation issueInfo = new NTAlertInformation();
                    issueInfo.mAlertCode = issue.code;
                    issueInfo.mAlertName = issue.name;
                    alertInfos.add(issueInfo);
                }
            }
            info.mAlerts = alertInfos.toArray(new NTAlertInformation[alertInfos.size()]);

            infos.add(info);
        }
        // A reply with an empty items list gives null rather than an object holding an empty
        // array.
        if (infos.isEmpty()) {
            return null;
        }

        NTRouteAlertInformation routeInfo = new NTRouteAlertInformation();
        routeInfo.mAlertAreas = infos.toArray(new NTRouteAreaAlertInformation[infos.size()]);
        return routeInfo;
    }

    /**
     * The destination part needs weekly data plus the daily destination indexes. Rain is optional:
     * without it, mRainLevel keeps its default value and the rest is still returned.
     */
    private static NTDestinationWeatherInformation getDestinationWeatherInformation(NTWeatherRequestParam param, WeatherRequestResult result) {
        if (param.mWeeklyWeather == null || result.weather_weekly == null || result.weather_weekly.items == null) {
            return null;
        }
        if (param.mDailyWeather == null || param.mDailyWeather.mDestinationIndexes == null
                || result.weather_daily == null || result.weather_daily.items == null) {
            return null;
        }

        NTDestinationWeatherInformation info = new NTDestinationWeatherInformation();
        info.mWeeklyInfo = getWeeklyWeatherInformation(result.weather_weekly);

        // One daily entry is produced per destination index, in the same order. An entry is null
        // when no forecast point matches or when it has no forecasts.
        info.mDailyInfos = new NTDailyWeatherInformation[param.mDailyWeather.mDestinationIndexes.length];
        for (int i = 0; i < param.mDailyWeather.mDestinationIndexes.length; i++) {
            int index = param.mDailyWeather.mDestinationIndexes[i].mPointIndex;
            info.mDailyInfos[i] = getDailyWeatherInformation(
                    result.weather_daily,
                    param.mDailyWeather.mPoints[index],
                    param.mDailyWeather.mDestinationIndexes[i].mRequiredTime);
        }

        if (param.mRain == null || param.mRain.mDestinationIndex == null) {
            return info;
        }
        if (result.weather_rainfall == null || result.weather_rainfall.items == null) {
            return info;
        }
        int index = param.mRain.mDestinationIndex.mPointIndex;
        info.mRainLevel = getRainLevel(
                result.weather_rainfall,
                param.mRain.mPoints[index],
                param.mRain.mDestinationIndex.mRequiredTime);
        return info;
    }

    /**
     * One daily entry is produced per way-back index, and mTimeNum is copied from the request
     * unchanged.
     */
    private static NTWayBackWeatherInformation getWayBackWeatherInformation(NTWeatherRequestParam param, WeatherRequestResult result) {
        if (param.mDailyWeather == null || param.mDailyWeather.mWaybackIndexes == null) {
            return null;
        }
        if (result.weather_daily == null || result.weather_daily.items == null) {
            return null;
        }

        NTWayBackWeatherInformation info = new NTWayBackWeatherInformation();
        info.mTimeNum = param.mDailyWeather.mWaybackTimeNum;
        info.mDailyInfos = new NTDailyWeatherInformation[param.mDailyWeather.mWaybackIndexes.length];
        for (int i = 0; i < param.mDailyWeather.mWaybackIndexes.length; i++) {
            int index = param.mDailyWeather.mWaybackIndexes[i].mPointIndex;

            info.mDailyInfos[i] = getDailyWeatherInformation(
                    result.weather_daily,
                    param.mDailyWeather.mPoints[index],
                    param.mDailyWeather.mWaybackIndexes[i].mRequiredTime);
        }
        return info;
    }

    /**
     * The weekly summary uses only the first forecast of the first returned item, with no
     * coordinate matching. An empty item list gives null.
     */
    private static NTWeeklyWeatherInformation getWeeklyWeatherInformation(WeatherForecast result) {
        if (result.items.isEmpty()) {
            return null;
        }
        if (!"degree".equals(result.unit.coord)) {
            NtLogger.warn(TAG, "[getWeeklyWeatherInformation] Weather request must be \"coord-unit=degree\".");
        }
        List<WeatherForecast.Weather.Forecast> data = result.items.get(0).forecasts;
        if (data == null || data.isEmpty()) {
            return null;
        }

        WeatherForecast.Weather.Forecast forecast = data.get(0);
        NTWeeklyWeatherInformation info = new NTWeeklyWeatherInformation();
        info.mWeatherCode = forecast.code;
        info.mWeatherName = forecast.name;
        info.mPrecipitationAmount = forecast.precipitation_amount;
        info.mPrecipitationPercentage = forecast.precipitation_percentage;
        info.mWindSpeed = forecast.wind_speed;
        info.mHighestTemperature = forecast.highest_temperature;
        info.mLowestTemperature = forecast.lowest_temperature;
        return info;
    }

    /**
     * The forecast point is found by coordinate, and then the first forecast dated at or after
     * requiredTime is chosen. For example, with forecasts at 09:00, 12:00 and 15:00, a
     * requiredTime of 10:30 picks 12:00. If requiredTime is after every forecast, for example
     * 16:00, the loop ends on the last forecast (15:00), which is then used.
     */
    private static NTDailyWeatherInformation getDailyWeatherInformation(WeatherForecast result, NTGeoLocation coord, Date requiredTime) {
        WeatherForecast.Weather weather = getWeatherObject(coord, result.items);
        if (weather == null || weather.forecasts == null) {
            return null;
        }
        if (!"degree".equals(result.unit.coord)) {
            NtLogger.warn(TAG, "[getDailyWeatherInformation] Weather request must be \"coord-unit=degree\".");
        }

        List<WeatherForecast.Weather.Forecast> data = weather.forecasts;
        WeatherForecast.Weather.Forecast forecast = null;
        for (WeatherForecast.Weather.Forecast f : data) {
            forecast = f;
            // A forecast with a null date is never chosen by the break. It can still be returned
            // when it is the last element of the list.
            if (forecast.date != null && requiredTime.compareTo(forecast.date) <= 0) {
                break;
            }
        }
        if (forecast == null) {
            return null;
        }

        NTDailyWeatherInformation info = new NTDailyWeatherInformation();
        info.mWeatherCode = forecast.code;
        info.mWeatherName = forecast.name;
        info.mPrecipitationAmount = forecast.precipitation_amount;
        info.mPrecipitationPercentage = forecast.precipitation_percentage;
        info.mWindSpeed = forecast.wind_speed;
        info.mTemperature = forecast.temperature;
        return info;
    }

    /**
     * Returns the first item whose coordinates fall within the threshold of the requested point,
     * or null if none does. Items without coordinates are skipped.
     */
    private static WeatherForecast.Weather getWeatherObject(NTGeoLocation coord, List<WeatherForecast.Weather> data) {
        // 緯度経度の差が1秒未満なら同じ地点とみなす
        final int THRESHOLD = 1000;
        for (WeatherForecast.Weather object : data) {
            if (object.coord == null) {
                continue;
            }
            // Degrees are converted to milliseconds of arc (1° = 3,600,000), truncated toward
            // zero. For example, 35.0 becomes 126000000, which makes the value comparable with
            // getLatitudeMillSec.
            int lat = (int) (object.coord.lat * 3.6E06);
            int lon = (int) (object.coord.lon * 3.6E06);

            if (Math.abs(lat - coord.getLatitudeMillSec()) < THRESHOLD
                    && Math.abs(lon - coord.getLongitudeMillSec()) < THRESHOLD) {
                return object;
            }
        }
        return null;
    }

    /**
     * Returns 0 both for no matching point and for no rain, so the caller cannot tell the two
     * cases apart. The time choice follows the same rule as getDailyWeatherInformation: the first
     * entry at or after requiredTime, otherwise the last entry.
     */
    private static int getRainLevel(WeatherRainfall result, NTGeoLocation coord, Date requiredTime) {
        WeatherRainfall.Rainfall rainfall = getRainfallObject(coord, result.items);
        if (rainfall == null || rainfall.precipitations == null) {
            return 0;
        }

        List<WeatherRainfall.Rainfall.Precipitation> data = rainfall.precipitations;
        WeatherRainfall.Rainfall.Precipitation precipitation = null;
        for (WeatherRainfall.Rainfall.Precipitation p : data) {
            precipitation = p;
            if (precipitation.time != null && requiredTime.compareTo(precipitation.time) <= 0) {
                break;
            }
        }
        if (precipitation == null) {
            return 0;
        }

        return toRainLevel(precipitation.intensity);
    }

    /**
     * Uses the same coordinate matching as getWeatherObject, here applied to rainfall items. The
     * threshold of 1000 milliseconds of arc equals one second of arc.
     */
    private static WeatherRainfall.Rainfall getRainfallObject(NTGeoLocation coord, List<WeatherRainfall.Rainfall> data) {
        // 緯度経度の差が1秒未満なら同じ地点とみなす
        final int THRESHOLD = 1000;
        for (WeatherRainfall.Rainfall object : data) {
            if (object.coord == null) {
                continue;
            }
            int lat = (int) (object.coord.lat * 3.6E06);
            int lon = (int) (object.coord.lon * 3.6E06);

            if (Math.abs(lat - coord.getLatitudeMillSec()) < THRESHOLD
                    && Math.abs(lon - coord.getLongitudeMillSec()) < THRESHOLD) {
                return object;
            }
        }
        return null;
    }

    /**
     * Accepts only "lv" followed by exactly one digit. For example, "lv3" gives 3, while "lv10"
     * (length 4), "lvx" and "LV3" all give 0, so the result always lies between 0 and 9.
     */
    private static int toRainLevel(String intensity) {
        if (intensity == null) {
            return 0;
        }

        if (intensity.length() != 3 || !intensity.startsWith("lv")) {
            return 0;
        }

        char c = intensity.charAt("lv".length());
        if (c < '0' || '9' < c) {
            return 0;
        }
        return c - '0';
    }

    public void setRequestURL(String url) {
        mUrl = url;
    }

    /**
     * Always emits all four sections, in the order daily, weekly, alert, rainfall, each switched
     * ON or OFF according to whether its parameter is null.
     */
    private String createUri(NTWeatherRequestParam param, String url) {
        UrlBuilder urlBuilder = new UrlBuilder(url);
        addDailyWeatherParameters(urlBuilder, param.mDailyWeather);
        addWeeklyWeatherParameters(urlBuilder, param.mWeeklyWeather);
        addAlertParameters(urlBuilder, param.mAlert);
        addRainfallParameters(urlBuilder, param.mRain);
        return urlBuilder.toString();
    }

    /**
     * The headers are read from mRequestConfig when getHeaders is called, not when the provider is
     * created, so a later setWebRequestConfig affects requests that have not yet asked for their
     * headers.
     */
    private HeadersProvider createWebHeader() {
        return new HeadersProvider() {

            @Override
            public Map<String, String> getHeaders() {
                return mRequestConfig.getHeaders();
            }
        };
    }

    public void setWebRequestConfig(RequestInfo info) {
        mRequestConfig = info;
    }

    /**
     * ルート天気情報分析リスナ.
     *
     * @param listener リスナ
     */
    public void setOnlineWeatherListener(NTWeatherInformationListener listener) {
        mListener = listener;
    }

    /**
     * The previous request is cancelled first, so at most the latest load gets its result
     * delivered. The id is registered only when submit succeeds, so a rejected submit produces no
     * callbacks that act.
     */
    public void load(NTWeatherRequestParam param) {
        if (mUrl == null || mRequestConfig == null) {
            return;
        }

        // 前のリクエストをキャンセル
        cancel();

        String uri = createUri(param, mUrl);
        HeadersProvider headers = createWebHeader();
        WebRequest.SuccessListener<ResultHolder<String>> successListener = createSuccessListener(uri, param);
        RouteSearchRequest errorListener = createErrorListener();
        StringRequest request = new StringRequest(uri, headers, successListener, errorListener);
        request.setTimeoutMillis(TIMEOUT_DEFAULT);
        if (mRequestQueue.submit(request)) {
            // The request's start time serves as its id. The success callback matches it against
            // the response timestamp, and the error callback matches it through setRequestId.
            long requestId = request.getStartTime();
            mReqestingIds.put(requestId, uri);
            errorListener.setRequestId(requestId);
        }
    }

    /**
     * Removes only the id of the request at the head of the queue from mReqestingIds, so its later
     * success or error callback is ignored. When the queue reports -1, there is nothing to remove.
     */
    public void cancel() {
        long requestId = mRequestQueue.getHeadTimestamp();
        if (requestId != -1L) {
            if (mReqestingIds.containsKey(requestId)) {
                mReqestingIds.remove(requestId);
            }
        }
    }

    /**
     * Releases the request queue, and with it any pending requests. The loader is not expected to
     * be used after this call.
     */
    public void onDestroy() {
        mRequestQueue.release();
    }

    /**
     * Logging is enabled by default, and turning it off stops every response dump written by
     * outputDevelopLog.
     */
    public void setDebugLogEnable(boolean enable) {
        mOutputLog = enable;
    }
}
