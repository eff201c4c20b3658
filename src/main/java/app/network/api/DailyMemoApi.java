package app.network.api;

import com.sysazo.local.alkoo.simple.ui.record.data.DailyMemoPostParams;
import com.sysazo.net.entity.common.ResponseModel;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * デイリーメモ送信のAPI.
 */
public interface DailyMemoApi {
    /**
     * デイリーメモ送信のリクエストを行う.
     * @param requestParams リクエスト用パラメータ
     * @return 成功・失敗
     */
    @POST("json/records/dailymemo/post")
    Observable<ResponseModel> postDailyMemo(@Body DailyMemoPostParams requestParams);

    /**
     * デイリーメモ削除のリクエストを行う.
     * @param formattedDate リクエスト用日付
     * @return 成功・失敗
     */
    @GET("json/records/dailymemo/delete")
    Observable<ResponseModel> deleteDailyMemo(@Query("date") String formattedDate);
}
