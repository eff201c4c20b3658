package com.sysazo.local.alkoo.simple.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.common.LocationUtil;
import app.network.ApiClient;
import app.network.api.CourseApi;
import app.network.api.CourseDetailApi;
import app.network.api.WeatherApi;

import com.sysazo.local.alkoo.simple.ui.course.model.Region;
import com.sysazo.net.entity.ResultListItemModel;
import com.sysazo.net.entity.course.CourseItemModel;
import com.sysazo.net.entity.course.CoursePrefectureModel;
import com.sysazo.net.entity.course.weather.WeatherResultItemModel;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.net.entity.common.CoordinateModel;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The course jobs against the replacement server: prefecture list → course list (paged) → course
 * detail, and the weather forecast at the course start.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Realm.init(context);
        Robolectric.setupContentProvider(com.sysazo.local.alkoo.simple.provider.CookieProvider.class,
                "com.sysazo.local.alkoo.simple.provider.cookie");
        ReplacementServer.start().reset();
    }

    @Test
    public void prefectureThenPagedCourseListThenDetail() {
        CourseApi api = ApiClient.createService(context, CourseApi.class);
        CoursePrefectureModel tokyo = api.getCoursePrefectures(Region.KANTO.getKey()).toBlocking().single().items.get(0);
        assertEquals(2, tokyo.courseNum);

        // 20 a page: both courses of the prefecture on the first page, nothing more to load
        ResultListItemModel<CourseItemModel> page = api.getCoursesByArea(tokyo.name, 0).toBlocking().single();
        assertEquals(2, page.items.size());
        assertFalse(page.count.hasMoreItem());

        CourseItemModel course = ApiClient.createService(context, CourseDetailApi.class)
                .getCourseDetail(page.items.get(0).courseId).toBlocking().single().item;
        // steps are the route length over a 0.7 m stride
        assertEquals(Math.round(course.distance / 0.7), course.step, 1);
        assertTrue(course.spots.size() > 0);
        assertEquals(course.route.get(0).lat, course.via.get(0).lat, 0);
    }

    @Test
    public void weatherForecastComesFromTheNearestObservatory() {
        WeatherApi api = ApiClient.createService(context, WeatherApi.class);
        GeoPoint tokyo = LocationUtil.toMillSecPointFromCoordinate(new CoordinateModel(35.68, 139.76));
        GeoPoint osaka = LocationUtil.toMillSecPointFromCoordinate(new CoordinateModel(34.69, 135.52));
        WeatherResultItemModel weekly = api.getWeeklyWeather(tokyo.getLatitude() + "," + tokyo.getLongitude())
                .toBlocking().single().getItems().get(0);
        assertEquals(7, weekly.getForecasts().size());
        WeatherResultItemModel daily = api.getDailyWeather(osaka.getLatitude() + "," + osaka.getLongitude())
                .toBlocking().single().getItems().get(0);
        assertNotEquals(weekly.getObservatory().getName(), daily.getObservatory().getName());
        assertEquals(8, daily.getForecasts().size());
    }
}
