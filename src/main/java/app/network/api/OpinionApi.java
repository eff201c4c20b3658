package app.network.api;

import com.sysazo.net.entity.common.ResponseModel;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 意見要望送信のAPI.
 */
public interface OpinionApi {
    /**
     * 意見要望送信のリクエストを行う.
     * @param commentBody 送信するコメント本文
     */
    @FormUrlEncoded
    @POST("json/opinion/post")
    Observable<ResponseModel> postOpinion(@Field("opinion") String commentBody);
}
