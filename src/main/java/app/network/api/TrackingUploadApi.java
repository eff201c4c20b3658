package app.network.api;

import com.sysazo.net.entity.tracking.TrackingDataSuccessModel;
import com.sysazo.tracking.data.daily.DailyTrackingData;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 軌跡ログ送信のAPI.
 */
public interface TrackingUploadApi {
    /**
     * 軌跡送信のリクエストを行う.
     * @param dataList 送信する軌跡ログの日リスト
     * @return 成功・失敗ログ
     */
    @POST("json/records/post")
    Observable<TrackingDataSuccessModel> postTrackingData(@Body List<DailyTrackingData> dataList);
}
