package app.network.api;

import com.sysazo.net.entity.common.ResponseModel;

import rx.Observable;

import retrofit2.http.GET;

/**
 * アカウント系のAPI.
 */
public interface AccountApi {
    /**
     * アカウント情報の取得.
     * @return 成功・失敗
     */
    @GET("json/account/get")
    Observable<ResponseModel> getAccount();
}
