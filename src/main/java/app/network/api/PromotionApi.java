package app.network.api;

import com.sysazo.net.entity.common.ResponseModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * プロモーション分析送信のAPI.
 */
public interface PromotionApi {
    /**
     * プロモーション分析送信のリクエストを行う.
     *
     * @param id プロモーションのid
     */
    @GET("json/analyse/promotion/post")
    Observable<ResponseModel> postPromotionAnalysis(@Query("id") String id);
}
