package app.network.api;

import com.sysazo.net.entity.course.weather.WeatherResultModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 天気を取得するAPI.
 */
public interface WeatherApi {

    /**
     * 週間の天気を取得する.
     * @param geoPoint   天気を取得したい地点
     * @return リクエストで取得できるモデルリスト
     */
    @GET("json/weather/get?forecast=weekly")
    Observable<WeatherResultModel> getWeeklyWeather(@Query("coord") String geoPoint);

    /**
     * デイリーの天気を取得する.
     * @param geoPoint   天気を取得したい地点
     * @return リクエストで取得できるモデルリスト
     */
    @GET("json/weather/get?forecast=daily")
    Observable<WeatherResultModel> getDailyWeather(@Query("coord") String geoPoint);

}
