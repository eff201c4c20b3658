package app.network.api;

import com.sysazo.net.entity.spot.SpotDetailModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * スポット詳細を取得するAPI.
 */
public interface SpotDetailApi {
    /**
     * スポット詳細を取得する.
     * @return スポット詳細
     */
    @GET("json/spots/detail/get")
    Observable<SpotDetailModel> getSpotDetail(@Query("spotId") String spotId, @Query("provId") String provId);
}
