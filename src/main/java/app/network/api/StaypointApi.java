package app.network.api;

import com.sysazo.local.alkoo.simple.ui.record.data.EditSpotPostRequestParams;
import com.sysazo.net.entity.common.ResponseModel;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * スポット編集(訪問先編集)のAPI.
 */
public interface StaypointApi {
    /**
     * 訪問先編集のリクエスト.
     * @param requestParams リクエスト用パラメータ
     * @return 成功・失敗
     */
    @POST("json/records/staypoints/post")
    Observable<ResponseModel> postStaypoints(@Body EditSpotPostRequestParams requestParams);
}
