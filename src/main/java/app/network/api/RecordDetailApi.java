/*
 * Retrofit interface for record detail: one GET sends date and reference as query parameters,
 * always adds convertAddressToSpot=true, and returns an RxJava Observable.
 */
package app.network.api;

import com.sysazo.net.entity.record.detail.RecordDetailInfoModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 記録詳細用のAPI.
 */
public interface RecordDetailApi {
    @GET("json/records/detail/get?convertAddressToSpot=true")
    Observable<RecordDetailInfoModel> getRecordDetail(@Query("date") String date, @Query("reference") String reference);
}
