package app.network.api;

import com.sysazo.net.entity.spot.SpotDetailModel;

import j.c_2;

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
    c_2<SpotDetailModel> getSpotDetail(@Query("spotId") String spotId, @Query("provId") String provId);
}
