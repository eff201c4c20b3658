package app.network.api;

import com.sysazo.net.entity.ResultItemModel;
import com.sysazo.net.entity.course.CourseItemModel;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * コース詳細取得に利用するAPIのinterface.
 */
public interface CourseDetailApi {
    /**
     * コース詳細を返すAPI
     *
     * @param id コースのid
     * @return コース情報
     */
    @GET("json/courses/detail/get")
    Observable<ResultItemModel<CourseItemModel>> getCourseDetail(@Query("id") String id);
}
