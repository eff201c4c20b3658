/*
 * Declares the mileage endpoints as Retrofit methods returning RxJava Observables: the top data,
 * point history, lottery gift list, a points post and a lottery entry. The points post sends its
 * argument as the form field mode, and the lottery entry posts with no fields. InstallSource pairs
 * each constant with the string it sends.
 */
package app.network.api;

import com.sysazo.net.entity.ResultItemModel;
import com.sysazo.net.entity.ResultListItemModel;
import com.sysazo.net.entity.mileage.GiftInformationModel;
import com.sysazo.net.entity.mileage.LotteryResultModel;
import com.sysazo.net.entity.mileage.MileageStatusModel;
import com.sysazo.net.entity.mileage.MileageTopModel;
import com.sysazo.net.entity.mileage.PointHistoryModel;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * マイレージAPI.
 */
public interface MileageApi {

    /**
     * マイレージのトップ.
     * @return リクエストで取得できるモデル
     */
    @GET("json/mileage/get")
    Observable<ResultItemModel<MileageTopModel>> getMileageTop();

    /**
     * マイレージのポイント履歴.
     * @return リクエストで取得できるモデルのリスト
     */
    @GET("json/mileage/point/get")
    Observable<ResultListItemModel<PointHistoryModel>> getPointHistory();

    /**
     * ポイント獲得リクエスト.
     * @param installSource リクエスト用パラメータ
     * @return リクエストで取得できるモデル
     */
    @FormUrlEncoded
    @POST("json/mileage/point/post")
    Observable<ResultItemModel<MileageStatusModel>> postPoints(@Field("mode") String installSource);

    /**
     * マイレージのプレゼント一覧.
     * @return リクエストで取得できるモデルのリスト
     */
    @GET("json/mileage/lottery/get")
    Observable<ResultListItemModel<GiftInformationModel>> getLotteryGifts();

    /**
     * マイレージの抽選応募.
     * @return リクエストで取得できるモデル
     */
    @POST("json/mileage/lottery/post")
    Observable<ResultItemModel<LotteryResultModel>> postLottery();

    /**
     * Wire values that fit the String mode field of postPoints; for example,
     * InstallSource.INSTALL.value is "install".
     */
    enum InstallSource {
        INSTALL("install");

        public String value;

        InstallSource(String value) {
            this.value = value;
        }
    }
}
