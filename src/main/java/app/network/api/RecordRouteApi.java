/*
 * Retrofit interface that fetches the record map's route model for one date, sent as the date
 * query parameter.
 */
package app.network.api;

import com.sysazo.net.entity.record.map.RecordMapRouteModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 記録マップ用APIクラス.
 */
public interface RecordRouteApi {
    @GET("json/records/routes/get")
    Observable<RecordMapRouteModel> getRecordRoutes(@Query("date") String date);
}
