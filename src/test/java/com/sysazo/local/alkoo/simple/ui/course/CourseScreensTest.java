/*
 * Walks the course screens end to end, waiting on loaded data rather than on fixed delays. The
 * private helpers share one pattern: an activity is built with Robolectric's setup(), views are
 * found by id, and TestApp.await polls until the expected data arrives. Taps and row clicks always
 * idle the main looper afterwards, so fragment transactions and dialogs exist before the next
 * lookup. Activities started by a tap are only recorded by Robolectric, so each next screen is
 * built by hand from getNextStartedActivity. The membership test switches the plan through
 * ServerAdmin between two detail screens, so the order of its steps matters.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.map.marker.MarkerType;
import app.map.nav.MapHostContext;
import app.network.ApiClient;
import app.network.api.AccountApi;
import app.uuid.UuidManager;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.model.Region;
import com.sysazo.local.alkoo.simple.ui.map.activity.CourseMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.WeatherForecastDialog;
import com.sysazo.local.alkoo.simple.ui.widget.gradient.GradientGraphDialog;
import com.sysazo.net.entity.common.CoordinateModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerAdmin;
import server.TestApp;

/**
 * The course jobs through the course screens against the replacement server: course top, area →
 * prefecture → course list (paged) → detail, courses near a position, weather and elevation graph
 * (members only), and the course walked on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    /**
     * The application context, shared by intent builders and the plan change.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called before TestApp.start so that click handling is in place for every test.
        butterknife.internal.ButterKnifeClicks.enable();
        TestApp.start(context);
    }

    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static ListView list(FragmentActivity activity, int id, int rows) throws Exception {
        // The view is looked up once, before the wait, so it must already be in the layout; only
        // its row count is awaited. The count must match exactly, so extra rows fail the wait just
        // as missing ones do.
        ListView list = activity.findViewById(id);
        TestApp.await(() -> list != null && list.getCount() == rows);
        return list;
    }

    /** Taps a view and lets the main looper run (ButterKnife takes the next tap only after that). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the list and lets the fragment it opens start. */
    private static void tapRow(ListView list, int position) {
        // The row view is built fresh from the adapter, and the position doubles as the item id,
        // as the list passes both on to its click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(ListView list, int position, int id) {
        // Reads from a row newly built by the adapter, so the text reflects the adapter's data
        // whether or not that row is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static CourseActivity openDetail(Context context, String courseId) throws Exception {
        CourseActivity activity = open(CourseActivity.class, CourseActivity.createDetailIntent(context, courseId));
        // Detail content turns visible only once the course has loaded, so callers may read its
        // fields right away.
        TestApp.await(() -> activity.findViewById(R.id.course_detail_content).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Course top: the pickup and the topics load; a topic opens its course list, a region its prefectures. */
    @Test
    public void topOpensATopicsCourseListAndARegion() throws Exception {
        CourseTopActivity top = open(CourseTopActivity.class, CourseTopActivity.createIntent(context));
        ViewGroup topics = top.findViewById(R.id.course_top_topics);
        // Four topics must be present before the first one is tapped.
        TestApp.await(() -> topics.getChildCount() == 4);
        tap(topics.getChildAt(0));
        // The topic's intent is taken from the top screen and launched by hand, since Robolectric
        // only records started activities.
        CourseActivity topic = open(CourseActivity.class, shadowOf(top).getNextStartedActivity());
        assertEquals("東京駅から歩く", topic.getTitle());
        ListView courses = list(topic, R.id.course_summary_list, 2);
        assertEquals("皇居一周コース", rowText(courses, 0, R.id.course_summary_item_name));

        // The same top screen is reused; getNextStartedActivity returns the intents in the order
        // they were started, so this yields the region's intent.
        tap(top.findViewById(R.id.region_kinki));
        CourseActivity area = open(CourseActivity.class, shadowOf(top).getNextStartedActivity());
        ListView prefectures = list(area, R.id.course_select_prefecture_list, 2);
        assertEquals("京都府", rowText(prefectures, 1, R.id.course_prefecture_item_name));
    }

    /** Area → prefecture → course list → detail: the course's figures and checkpoints; a checkpoint opens its spot. */
    @Test
    public void areaThenPrefectureThenCourseListThenDetail() throws Exception {
        CourseActivity activity = open(CourseActivity.class,
                CourseActivity.createAreaIntent(context, Region.KANTO));
        ListView prefectures = list(activity, R.id.course_select_prefecture_list, 2);
        assertEquals("東京都", rowText(prefectures, 0, R.id.course_prefecture_item_name));
        // Picking the first prefecture swaps in the course list within the same activity, which
        // the next lookup waits for.
        tapRow(prefectures, 0);
        ListView courses = list(activity, R.id.course_summary_list, 2);
        tapRow(courses, 0);
        assertTrue(content(activity) instanceof CourseDetailFragment);
        TestApp.await(() -> activity.findViewById(R.id.course_detail_content).getVisibility() == View.VISIBLE);
        assertEquals("皇居一周コース", ((TextView) activity.findViewById(R.id.course_detail_course_name)).getText().toString());
        // steps are the route's 5,063 m over a 0.7 m stride
        assertEquals("7,232", ((TextView) activity.findViewById(R.id.course_detail_step)).getText().toString());
        // 5063 m reads 5.1km: one decimal, not truncated, which would read 5.0.
        assertEquals("5.1km", ((TextView) activity.findViewById(R.id.course_detail_course_length)).getText().toString());
        ViewGroup checkPoints = activity.findViewById(R.id.course_detail_check_point_list);
        // Three checkpoints, the same three that appear as course pins when the course is used on
        // the map.
        assertEquals(3, checkPoints.getChildCount());
        tap(checkPoints.getChildAt(1));
        // find picks the spot dialog fragment the tap added, and its dialog holds the spot name.
        View spot = find(activity, CourseSpotDialogFragment.class).getDialog().findViewById(R.id.dialog_course_spot_detail_name);
        assertEquals("日比谷公園", ((TextView) spot).getText().toString());
    }

    /** Courses near a position: only the courses passing within 2 km are listed. */
    @Test
    public void coursesNearAPosition() throws Exception {
        CourseActivity activity = open(CourseActivity.class,
                CourseActivity.createAroundIntent(context, new CoordinateModel(34.6873, 135.5262)));
        // Only one course is expected near this coordinate, so any course outside the 2 km range
        // would break the exact count.
        ListView courses = list(activity, R.id.course_summary_list, 1);
        assertEquals("大阪城めぐり", rowText(courses, 0, R.id.course_summary_item_name));
    }

    /** Rule: the list loads 20 courses a page and the next page when its end is shown, while more remain. */
    @Test
    public void courseListPagesTwentyAtATime() throws Exception {
        CourseActivity activity = open(CourseActivity.class,
                CourseActivity.createAreaIntent(context, Region.KINKI));
        tapRow(list(activity, R.id.course_select_prefecture_list, 2), 1);
        ListView courses = list(activity, R.id.course_summary_list, 20);
        // Showing the last of the 20 rows brings in the next page, which holds a single course,
        // making 21.
        courses.setSelection(19);
        list(activity, R.id.course_summary_list, 21);
        // Showing the end again must not load more; the sleep and idle give any late request time
        // to land before the count is checked again.
        courses.setSelection(20);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, courses.getCount());
    }

    /** Detail → use the course: the map shows its route, start and goal and a pin for each checkpoint. */
    @Test
    public void detailWalksTheCourseOnTheMap() throws Exception {
        // The same course id is used for the free and the member detail below.
        CourseActivity detail = openDetail(context, "C001");
        tap(detail.findViewById(R.id.course_detail_use_course_button));
        CourseMapActivity map = open(CourseMapActivity.class, shadowOf(detail).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(map) instanceof CourseMapFragment);
        MapHostContext host = ((MapFragment) map.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment)).getMapHostContext();
        // One display item is expected on the map for the walked course.
        assertEquals(1, host.getDisplayModeController().getItems().size());
        // Two route pins: the start and the goal.
        assertEquals(2, host.getMapMarkerController().getMarkersOf(MarkerType.ROUTE_PIN).size());
        // One course pin for each of the three checkpoints seen on the detail screen.
        assertEquals(3, host.getMapMarkerController().getMarkersOf(MarkerType.COURSE_PIN).size());
    }

    /**
     * Rule: weather and the elevation graph are for members; the free plan gets the invite page.
     * A member gets the hourly and weekly forecast at the start, and the graph dialog, which
     * searches the walking route through the course's via points and draws its altitudes (flat:
     * the replacement server has no elevation data).
     */
    @Test
    public void weatherAndGraphForMembersInvitePageForFree() throws Exception {
        CourseActivity free = openDetail(context, "C001");
        tap(free.findViewById(2131296391));
        // On the free plan the tap opens the invite page, and the from parameter marks where it
        // came from.
        assertTrue(shadowOf(free).getNextStartedActivity().getStringExtra("intent_key_url").contains("from=course_weather"));
        tap(free.findViewById(R.id.course_detail_gradient_graph));
        Intent invite = shadowOf(free).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("intent_key_url").contains("from=course_graph"));

        // Switches the plan for this installation's uuid, taken from the project keyword resource,
        // so the account fetched next is a member.
        ServerAdmin.post("plan", "uuid", UuidManager.getUuidFromResource(context, R.string.project_keyword), "plan", "PRO");
        // Fetches the account synchronously, so the new plan is known before the member's detail
        // screen opens.
        ApiClient.createService(context, AccountApi.class).getAccount().toBlocking().single();
        CourseActivity member = openDetail(context, "C001");
        tap(member.findViewById(2131296391));
        // The forecast dialog is added only after the tap is handled, so find returns null until
        // then and the wait polls for it.
        TestApp.await(() -> find(member, WeatherForecastDialog.class) != null);
        View weather = find(member, WeatherForecastDialog.class).getDialog().findViewById(R.id.weather_forecast_content);
        TestApp.await(() -> weather.getVisibility() == View.VISIBLE);
        // Eight rows in the daily list and seven days in the weekly list.
        assertEquals(8, ((ViewGroup) weather.findViewById(R.id.weather_forecast_daily_list)).getChildCount());
        assertEquals(7, ((ViewGroup) weather.findViewById(R.id.weather_forecast_weekly_list)).getChildCount());
        // Closed before the graph is tapped, so the two dialogs do not overlap.
        find(member, WeatherForecastDialog.class).dismiss();

        tap(member.findViewById(R.id.course_detail_gradient_graph));
        GradientGraphDialog graph = find(member, GradientGraphDialog.class);
        ImageView image = graph.getDialog().findViewById(R.id.gradient_graph_image);
        TestApp.await(() -> image.isShown());
        // A bitmap wider than zero shows the graph was drawn even though the altitudes are flat.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Only fragments registered directly with the activity's manager are searched; the first
        // fragment of the type wins, and null means none has been added yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
