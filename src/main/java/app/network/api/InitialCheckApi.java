package app.network.api;

import com.sysazo.net.entity.InitialCheckModel;
import com.sysazo.net.entity.ResultItemModel;

import rx.Observable;

import retrofit2.http.GET;

/**
 * 起動時チェックのAPI.
 */
public interface InitialCheckApi {
    /**
     * 起動時チェックAPIを呼ぶ.
     * @return 起動時チェックのレスポンス
     */
    @GET("json/information/launch/get")
    Observable<ResultItemModel<InitialCheckModel>> getLaunchInfo();
}
