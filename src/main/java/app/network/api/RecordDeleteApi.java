package app.network.api;

import com.sysazo.net.entity.common.ResponseModel;

import j.c_2;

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
    c_2<ResponseModel> deleteRecords();
}
