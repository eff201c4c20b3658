package com.sysazo.local.alkoo.simple.ui.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sysazo.billing.UpdateAccountActivity;
import com.sysazo.local.alkoo.simple.ui.course.CourseActivity;
import com.sysazo.local.alkoo.simple.ui.course.CourseTopActivity;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;
import com.sysazo.local.alkoo.simple.ui.record.RecordActivity;
import com.sysazo.local.alkoo.simple.ui.record.RecordTopActivity;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each alkoo:// link reaches its screen; an unknown one goes home, and the store and course-list
 * links do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouteTest {

    @Test
    public void eachDeepLinkReachesItsScreen() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertOpens(activity, "alkoo://app_top", HomeActivity.class);
        assertOpens(activity, "alkoo://record_top", RecordTopActivity.class);
        assertOpens(activity, "alkoo://record_daily?date=20210110", RecordActivity.class);
        assertOpens(activity, "alkoo://record_graph", RecordActivity.class);
        assertOpens(activity, "alkoo://record_detail_post?date=20210110", RecordActivity.class);
        assertOpens(activity, "alkoo://map_top", CurrentMapActivity.class);
        assertOpens(activity, "alkoo://course_pickup", CourseTopActivity.class);
        assertOpens(activity, "alkoo://course_area?region=1", CourseActivity.class);
        assertOpens(activity, "alkoo://around_course?lat=35.68&lon=139.76", CourseActivity.class);
        assertOpens(activity, "alkoo://course_detail?courseID=1", CourseActivity.class);
        assertOpens(activity, "alkoo://setting_basic", MyPageTopActivity.class);
        assertOpens(activity, "alkoo://news", WebViewActivity.class);
        assertOpens(activity, "alkoo://app_webbrowse?url=http%3A%2F%2F127.0.0.1%2F", WebViewActivity.class);
        assertOpens(activity, "alkoo://mileage/top", MyPageTopActivity.class);
        assertOpens(activity, "alkoo://mileage/prize_list", MyPageActivity.class);
        assertOpens(activity, "alkoo://update_account", UpdateAccountActivity.class);
        assertOpens(activity, "alkoo://no_such_screen", HomeActivity.class);

        DeepLinkRoute.resolve(Uri.parse("alkoo://store_purchase")).handle(activity, Uri.parse("alkoo://store_purchase"));
        DeepLinkRoute.resolve(Uri.parse("alkoo://course_courseList")).handle(activity, Uri.parse("alkoo://course_courseList"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void assertOpens(Activity activity, String link, Class<?> screen) {
        final Uri uri = Uri.parse(link);
        DeepLinkRoute.resolve(uri).handle(activity, uri);
        final Application app = RuntimeEnvironment.getApplication();
        final Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(link, screen.getName(), next.getComponent().getClassName());
    }
}
