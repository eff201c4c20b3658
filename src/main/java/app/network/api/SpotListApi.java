package app.network.api;

import com.sysazo.net.entity.spot.SpotInfoListModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * スポットリストを取得するAPI.
 */
public interface SpotListApi {
    /**
     * 特定地点のスポットリストを取得する.
     *
     * @param centerLatitude  緯度.
     * @param centerLongitude 経度.
     */
    @GET("json/spots/get?radius=2000&add=detail")
    Observable<SpotInfoListModel> getSpots(
            @Query("lat") int centerLatitude, @Query("lon") int centerLongitude);

    /**
     * 特定地点のスポットリストを取得する.
     *
     * @param centerLatitude  緯度.
     * @param centerLongitude 経度.
     * @param categories      カテゴリー.
     * @param nowLatitude     現在地の緯度.
     * @param nowLongitude    現在地の経度.
     */
    @GET("json/spots/get?radius=2000&add=detail")
    Observable<SpotInfoListModel> getSpotsByCategory(
            @Query("lat") int centerLatitude, @Query("lon") int centerLongitude, @Query("categories") String categories,
            @Query("currentLat") int nowLatitude, @Query("currentLon") int nowLongitude);

    /**
     * 特定地点のスポットリストを取得する.
     *
     * @param centerLatitude  緯度.
     * @param centerLongitude 経度.
     * @param words           キーワード.
     * @param nowLatitude     現在地の緯度.
     * @param nowLongitude    現在地の経度.
     */
    @GET("json/spots/get?radius=2000&add=detail")
    Observable<SpotInfoListModel> getSpotsByWord(
            @Query("lat") int centerLatitude, @Query("lon") int centerLongitude, @Query("words") String words,
            @Query("currentLat") int nowLatitude, @Query("currentLon") int nowLongitude);

}
