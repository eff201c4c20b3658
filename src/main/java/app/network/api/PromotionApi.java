package app.network.api;

import com.sysazo.net.entity.common.ResponseModel;

import j.c_2;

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
    c_2<ResponseModel> postPromotionAnalysis(@Query("id") String id);
}
