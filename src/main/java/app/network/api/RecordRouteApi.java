package app.network.api;

import com.sysazo.net.entity.record.map.RecordMapRouteModel;

import j.c_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 記録マップ用APIクラス.
 */
public interface RecordRouteApi {
    /**
     * Returns the route model directly, not wrapped in ResultItemModel.
     */
    @GET("json/records/routes/get")
    c_2<RecordMapRouteModel> getRecordRoutes(@Query("date") String date);
}
