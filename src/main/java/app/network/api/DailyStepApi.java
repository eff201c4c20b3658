package app.network.api;

import com.sysazo.net.entity.common.ResponseModel;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * デイリー歩数送信のAPI.
 */
public interface DailyStepApi {
    /**
     * デイリー歩数送信のリクエストを行う.
     * @param date 日付
     * @param step 当日の歩数
     * @param targetValue 目標値
     * @return 成功・失敗
     */
    @FormUrlEncoded
    @POST("json/records/dailystep/post")
    Observable<ResponseModel> postDailySteps(@Field("date") String date,
                                      @Field("step") int step,
                                      @Field("targetValue") int targetValue);
}
