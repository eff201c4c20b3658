package app.network.api;

import com.sysazo.net.entity.common.ResponseModel;

import rx.Observable;

import retrofit2.http.GET;

/**
 * レコード削除のAPI.
 */
public interface RecordDeleteApi {
    /**
     * 記録削除のrequest
     *
     * @return Response model.
     */
    @GET("json/records/delete")
    Observable<ResponseModel> deleteRecords();
}
