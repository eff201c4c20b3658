package app.network.api;

import com.sysazo.net.entity.ResultItemModel;
import com.sysazo.net.entity.mypage.ReportModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * レポートを取得するAPI.
 */
public interface ReportApi {

    /**
     * 総合歩数TOPレポートを取得する.
     * @param reference リクエスト用パラメータ
     * @return リクエストで取得できるモデル
     */
    @GET("json/mypage/report/get?target=totalStep.bestRecord")
    Observable<ResultItemModel<ReportModel>> getBestRecordReport(@Query("reference") String reference);
}
