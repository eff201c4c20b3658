package app.network.api;

import com.sysazo.net.entity.record.summary.RecordSummaryListModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 記録サマリーを取得するAPI.
 */
public interface RecordSummaryApi {

    /**
     * デイリーごとのサマリーを取得する.
     * @param startMonth 開始月
     * @param term 期間
     * @return リクエストで取得できるサマリーリスト
     */
    @GET("json/records/month/get?excludeToday=1&add=daily")
    Observable<RecordSummaryListModel> getMonthlySummaries(@Query("startMonth") String startMonth, @Query("term") int term);

}
