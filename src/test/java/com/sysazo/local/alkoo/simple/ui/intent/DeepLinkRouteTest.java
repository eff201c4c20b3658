/*
 * Resolves links with DeepLinkRoute.resolve, runs each route's handle from a bare Activity, and
 * reads the started intent off the application's shadow to see where the link went. The launch
 * tests either launch NTMainSysazo with the link or set the link as the application's last intent.
 * They then build RelativeActivity and drive its location dialog and permission result by hand.
 * Each read of the next started intent takes it off the queue, so every check sees only its own
 * link's result.
 */
package com.sysazo.local.alkoo.simple.ui.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.sysazo.billing.UpdateAccountActivity;
import com.sysazo.core.AlkooApplication;
import com.sysazo.local.alkoo.simple.NTMainSysazo;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.ServiceCloseActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each alkoo:// link reaches its screen; an unknown one goes home, a web link opens the browser,
 * and the store and course-list links do nothing. A link that launched the app is followed once
 * RelativeActivity has asked for location.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouteTest {

    @Test
    public void eachDeepLinkReachesItsScreen() {
        // A plain Activity is enough to start the routes' screens from.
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
        // An unknown host falls back to the home screen, not to an error.
        assertOpens(activity, "alkoo://no_such_screen", HomeActivity.class);
        // Without a url parameter, the web view is given its bundled 404 page.
        assertEquals("file:///android_asset/404.html", open(activity, "alkoo://app_webbrowse").getStringExtra("intent_key_url"));
        // An outside page would get the app's headers: the web view shows its 404 page instead.
        assertEquals("file:///android_asset/404.html", open(activity, "alkoo://app_webbrowse?url=https%3A%2F%2Fexample.com%2F").getStringExtra("intent_key_url"));
        // An https link is handed on as an ACTION_VIEW intent, not to the app's web view.
        assertEquals(Intent.ACTION_VIEW, open(activity, "https://127.0.0.1/page").getAction());

        DeepLinkRoute.resolve(Uri.parse("alkoo://store_purchase")).handle(activity, Uri.parse("alkoo://store_purchase"));
        DeepLinkRoute.resolve(Uri.parse("alkoo://course_courseList")).handle(activity, Uri.parse("alkoo://course_courseList"));
        // The earlier checks already took their intents off the queue, so null here means neither
        // link started anything.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void launchLinkIsRoutedAfterTheLocationQuestionEvenWhenRefused() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alkoo://record_top"));
        // The manifest sends a view intent for this link to NTMainSysazo.
        assertEquals(NTMainSysazo.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(NTMainSysazo.class, link).setup();
        // The launch first shows ServiceCloseActivity.
        assertEquals(ServiceCloseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Behind the closed screen: the Fit connection opens RelativeActivity, which asks for location first.
        final RelativeActivity relative = Robolectric.buildActivity(RelativeActivity.class).setup().get();
        // Accepting the location dialog makes RelativeActivity request the permissions.
        click(DialogInterface.BUTTON_POSITIVE);
        final String[] asked = shadowOf(relative).getLastRequestedPermission().requestedPermissions;
        // Fine location is asked for first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Drops the intent queued here, so the later read sees only the link's screen.
        shadowOf(app).getNextStartedActivity();
        // Both permissions are denied, so the permission is refused for good.
        relative.onRequestPermissionsResult(3, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Refused for good: the settings dialog; cancelling it still follows the link.
        click(DialogInterface.BUTTON_NEGATIVE);
        // The link's own screen opens even though location was refused.
        assertEquals(RecordTopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // RelativeActivity closes once it has handed the link on.
        assertTrue(relative.isFinishing());
    }

    @Test
    public void courseLinksWithoutAUsableCourseOpenNoCourse() {
        final Application app = RuntimeEnvironment.getApplication();
        // With location already granted, RelativeActivity skips the question and goes straight to
        // the link.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // No course id: a toast, and no course screen.
        assertNull(follow(app, "alkoo://course_detail"));
        assertEquals(app.getString(R.string.relative_action_course_detail_failed), ShadowToast.getTextOfLatestToast());
        // A region past the list is refused and the link goes home.
        assertEquals(HomeActivity.class.getName(), follow(app, "alkoo://course_area?region=99").getComponent().getClassName());
    }

    /** The launch link as RelativeActivity follows it, with location already allowed. */
    private static Intent follow(Application app, String link) {
        ((AlkooApplication) app).setLastIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // RelativeActivity picks up the link set as the application's last intent while it is
        // being set up.
        Robolectric.buildActivity(RelativeActivity.class).setup();
        // Null when the link started no screen.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted, such as a following dialog or a started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent open(Activity activity, String link) {
        final Uri uri = Uri.parse(link);
        // resolve chooses the route from the link, and handle acts on it from the given activity.
        DeepLinkRoute.resolve(uri).handle(activity, uri);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Activity activity, String link, Class<?> screen) {
        // The link is the failure message, so a failing assert names the link that went wrong.
        assertEquals(link, screen.getName(), open(activity, link).getComponent().getClassName());
    }
}
