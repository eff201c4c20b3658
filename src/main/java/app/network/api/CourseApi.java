package app.network.api;

import com.sysazo.net.entity.ResultListItemModel;
import com.sysazo.net.entity.course.CourseItemModel;
import com.sysazo.net.entity.course.CoursePrefectureModel;
import com.sysazo.net.entity.course.summary.CourseRecommendModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * コース取得に使用するAPIのinterface.
 */
public interface CourseApi {

    /**
     * idを渡してコース情報を取得する.
     *
     * @param id     id
     * @param offset オフセット
     * @return Observable
     */
    @GET("json/courses/get?mode=id&limit=20")
    Observable<ResultListItemModel<CourseItemModel>> getCoursesById(@Query("id") String id, @Query("offset") int offset);

    /**
     * 特定地点周辺のcourseを取得するためのAPI
     *
     * @param lat    緯度
     * @param lon    経度
     * @param offset オフセット
     * @return コース情報
     */
    @GET("json/courses/get?mode=around&radius=2000&limit=20")
    Observable<ResultListItemModel<CourseItemModel>> getCoursesAround(@Query("lat") String lat, @Query("lon") String lon, @Query("offset") int offset);

    /**
     * おすすめコースを返すAPI.
     *
     * @return おすすめコース一覧
     */
    @GET("json/courses/recommend/get")
    Observable<ResultListItemModel<CourseRecommendModel>> getRecommendedCourses();

    /**
     * 都道府県一覧を返すAPI. regionでどの地方かを指定する.
     *
     * @param region 地方.
     * @return 都道府県一覧.
     */
    @GET("json/courses/prefecture/get")
    Observable<ResultListItemModel<CoursePrefectureModel>> getCoursePrefectures(@Query("region") String region);

    /**
     * ピックアップコースを返すAPI.
     *
     * @return ピックアップコース
     */
    @GET("json/courses/pickup/get")
    Observable<ResultListItemModel<CourseRecommendModel>> getPickupCourses();

    /**
     * コースを地域ごとに取得するAPI.
     *
     * @param address コースの地域
     * @param offset  オフセット
     * @return コース一覧
     */
    @GET("json/courses/get?mode=area&limit=20")
    Observable<ResultListItemModel<CourseItemModel>> getCoursesByArea(@Query("address") String address, @Query("offset") int offset);

}
