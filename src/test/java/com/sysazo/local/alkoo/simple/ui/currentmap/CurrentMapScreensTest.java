/*
 * Exercises the map screen through the CurrentMapScreen helper: layer choice and the fallback
 * without a position, the members-only rainfall gauge, a point picked by a tap, the route select
 * pager and route walking. Position fixes arrive only through feedFix, so every step that needs
 * the current position is checked once before a fix and once after. Route results are read back
 * from RouteController and compared with what the screens show, so the expected figures come from
 * the same route the app drew. chooseLayer and page are small helpers for the settings dialog and
 * the pager.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.PreferenceUtils;
import app.common.StepConverter;
import app.map.marker.MarkerType;
import app.map.marker.pin.BaseMarker;
import app.map.nav.MapOverlayType;
import app.map.overlay3.MapMarkerController;
import app.mapcontrol.MapControl;
import app.mapcontrol.RouteController;
import app.nav.settings.PreferenceKey;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.routesearch.route.NTNvRouteResult;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapScreen;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The map screen: its introduction and layers (later rainfall for members only), a point picked on
 * the map, and the route select between two points, on the route the replacement server computes.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentMapScreensTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any other CurrentMapScreen call.
        CurrentMapScreen.setUp();
    }

    private static void chooseLayer(CurrentMapActivity activity, int layerId) {
        // Opens the settings dialog; the option is checked for visibility before clicking, because
        // performClick would fire even on a hidden view.
        activity.findViewById(R.id.map_settings).performClick();
        CurrentMapScreen.idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(layerId).isShown());
        ShadowDialog.getLatestDialog().findViewById(layerId).performClick();
        CurrentMapScreen.idle();
    }

    @Test
    public void introductionAndLayersSwitchTheMapParts() throws Exception {
        CurrentMapActivity activity = CurrentMapScreen.open(false);
        // The first visit shows the route select introduction until it is skipped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_route_select_skip).performClick();
        // The stored flag defaults to false, so true here can only come from the skip.
        assertTrue(PreferenceUtils.getDefaultBoolean(activity, PreferenceKey.IS_SHOWED_ROUTE_SELECT_INTRODUCTION_DIALOG, false));

        chooseLayer(activity, R.id.map_layer_rainfall);
        // Choosing rainfall switches the map selection and shows the weather controls.
        assertEquals(MapOverlayType.RAINFALL, MapControl.fromActivity(activity).getSelection());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_weather_controller_layout).getVisibility());
        // the spot search button is for the normal map only
        assertEquals(View.GONE, activity.findViewById(R.id.around_search_fab).getVisibility());

        // The walk range needs the current position: without it the map falls back to normal.
        chooseLayer(activity, R.id.map_layer_walk_range);
        // Without a fix the walk range is refused with a toast rather than shown empty.
        assertEquals(activity.getString(R.string.map_toast_gps_no_fix), ShadowToast.getTextOfLatestToast());
        assertEquals(MapOverlayType.NORMAL, MapControl.fromActivity(activity).getSelection());
        assertEquals(View.GONE, activity.findViewById(R.id.map_weather_controller_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.around_search_fab).getVisibility());
    }

    @Test
    public void rainfallLaterThanTheNextHourIsForMembers() {
        CurrentMapActivity activity = CurrentMapScreen.open(true);
        chooseLayer(activity, R.id.map_layer_rainfall);
        View gauge = activity.findViewById(R.id.map_weather_time_gage);
        // One timestamp serves as both down time and event time of a single press.
        long now = SystemClock.uptimeMillis();
        // A press at the gauge's rightmost pixel picks the latest time on offer, later than the
        // next hour, which is what asks for membership.
        gauge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, gauge.getWidth() - 1, 10, 0));
        CurrentMapScreen.idle();

        AlertDialog induction = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.map_dialog_weather_member_induction_message),
                ((TextView) induction.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to the invite page checked below.
        induction.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CurrentMapScreen.idle();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("intent_key_url").contains("html/invite/get"));
    }

    @Test
    public void aTapOnTheMapPicksAPointWhoseRouteNeedsTheCurrentPosition() throws Exception {
        final CurrentMapActivity activity = CurrentMapScreen.open(true);
        // The map's drawing view sits two levels inside the map fragment's container, and it is
        // the view that receives the touches.
        View map = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.map_fragment)).getChildAt(0)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Down and up 50 ms apart at the same point make a tap, not a long press or a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        CurrentMapScreen.idle();

        // The cast fails if the tap opened any other content.
        SingleSpotMapFragment pick = (SingleSpotMapFragment) CurrentMapScreen.content(activity);
        View bottom = pick.getView().findViewById(R.id.single_spot_bottom_view);
        assertEquals(activity.getString(R.string.single_spot_default_name),
                ((TextView) bottom.findViewById(R.id.bottom_spot_name)).getText().toString());
        // no position yet: no distance, and no route
        assertEquals(View.GONE, bottom.findViewById(R.id.bottom_spot_distance_container).getVisibility());
        // The same button is pressed again once a fix exists.
        View fab = pick.getView().findViewById(R.id.single_spot_fab);
        assertTrue(fab.isShown());
        fab.performClick();
        CurrentMapScreen.idle();
        assertEquals(activity.getString(R.string.cmn_failed_getting_location_message), ShadowToast.getTextOfLatestToast());
        // Without a position the content stays the same picked point instead of moving on to route
        // select.
        assertSame(pick, CurrentMapScreen.content(activity));

        // with a position, the picked point gets a route
        CurrentMapScreen.feedFix(activity, 35.6812, 139.7671);
        fab.performClick();
        // The route search runs asynchronously, so the test waits until routes exist before
        // reading the goal.
        CurrentMapScreen.await(() -> RouteController.fromActivity(activity).hasRoutes());
        NTGeoLocation goal = RouteController.fromActivity(activity).getRoute(BicyclePriority.DISTANCE)
                .getRoute().getRouteResult().getLastCoord();
        assertTrue(goal.existValue());
    }

    /**
     * The route select between two points: the route the server computes as one page with its
     * distance and steps, then the priorities locked on the free plan, which lead to the invite page.
     */
    @Test
    public void routeSelectShowsTheRouteAndLeadsLockedPrioritiesToTheInvitePage() throws Exception {
        CurrentMapActivity activity = CurrentMapScreen.open(true);
        ViewPager pager = CurrentMapScreen.openRouteSelect(activity);
        // Routes must be ready before the pager's pages are read.
        assertTrue(RouteController.fromActivity(activity).hasRoutes());

        // the route's page, then AVENUE and ALLEY locked
        assertEquals(3, pager.getAdapter().getCount());
        // The expected distance is the straight-line distance from the map's valid location to
        // ROUTE_GOAL, so the test relies on the route having exactly that length.
        int distance = NTLocationUtil.getDistance(MapControl.fromActivity(activity).getValidLocation(),
                CurrentMapScreen.ROUTE_GOAL);
        // Pages are found by their priority label, not by index; page only searches the pages the
        // pager has built as child views.
        View page = page(pager, activity.getString(R.string.route_select_priority_distance));
        // A height above zero shows the page was laid out, not merely created.
        assertTrue(page.getHeight() > 0);
        assertEquals(DistanceFormatter.formatKilometers(distance),
                ((TextView) page.findViewById(R.id.route_result_info_distance)).getText().toString());
        // Steps are converted from the same distance and shown with thousands separators.
        assertEquals(DistanceFormatter.formatWithCommas(StepConverter.metersToSteps(activity, distance)),
                ((TextView) page.findViewById(R.id.route_result_info_step)).getText().toString());
        assertTrue(activity.findViewById(R.id.use_route_fab).isShown());

        View locked = page(pager, activity.getString(R.string.route_select_priority_avenue));
        assertTrue(locked.isShown());
        // Tapping a locked priority brings up the member register prompt instead of a route.
        locked.performClick();
        CurrentMapScreen.idle();
        CurrentMapScreen.tap(activity, R.id.route_select_member_register);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("intent_key_url").contains("html/invite/get"));
    }

    /**
     * Route walking from "use route": the route's start and goal pins and the figures of its
     * distance; reroute from a new fix searches from there to the same goal; finish returns to the map.
     */
    @Test
    public void useRouteWalksTheRouteReroutesFromANewFixAndFinishesOnTheMap() throws Exception {
        final CurrentMapActivity activity = CurrentMapScreen.open(true);
        CurrentMapScreen.openRouteSelect(activity);
        CurrentMapScreen.tap(activity, R.id.use_route_fab);
        // Use route replaces the pager with route walking.
        assertTrue(CurrentMapScreen.content(activity) instanceof RouteWalkingFragment);

        final RouteController routes = RouteController.fromActivity(activity);
        NTNvRouteResult route = routes.getRoute(BicyclePriority.DISTANCE).getRoute().getRouteResult();
        MapMarkerController markers = ((MapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment)).getMapHostContext().getMapMarkerController();
        List<BaseMarker> pins = markers.getMarkersOf(MarkerType.ROUTE_PIN);
        assertEquals(2, pins.size());
        // The first pin sits on the route's first coordinate and the second on its last, so pin
        // order is start then goal.
        assertEquals(route.getFirstCoord(), pins.get(0).getGeoLocation());
        assertEquals(route.getLastCoord(), pins.get(1).getGeoLocation());
        int distance = route.getRouteSummary().getDistance();
        TextView time = activity.findViewById(R.id.step_info_bar_time);
        assertTrue(time.isShown());
        // The time shown is minutes derived from the route's distance, printed as a plain integer.
        assertEquals(String.valueOf(StepConverter.metersToMinutes(distance)), time.getText().toString());
        assertEquals(DistanceFormatter.formatKilometers(distance),
                ((TextView) activity.findViewById(R.id.step_info_bar_distance)).getText().toString());

        // Kept before rerouting, since the goal must survive the new search.
        NTGeoLocation goal = route.getLastCoord();
        CurrentMapScreen.feedFix(activity, 35.6790, 139.7640);
        // Read after the fix is fed, so it is exactly the position the reroute must start from.
        final NTGeoLocation fix = MapControl.fromActivity(activity).getValidLocation();
        CurrentMapScreen.tap(activity, R.id.route_walking_reroute);
        // hasRoutes alone could still be true for the old route; matching the first coordinate to
        // the fix proves the new search finished.
        CurrentMapScreen.await(() -> routes.hasRoutes()
                && fix.equals(routes.getRoute(BicyclePriority.DISTANCE).getRoute().getRouteResult().getFirstCoord()));
        assertEquals(goal, routes.getRoute(BicyclePriority.DISTANCE).getRoute().getRouteResult().getLastCoord());

        CurrentMapScreen.tap(activity, R.id.route_walking_finish);
        // Finish swaps route walking for the plain map content.
        assertTrue(CurrentMapScreen.content(activity) instanceof CurrentMapFragment);
    }

    /** The pager's page whose priority reads the given label. */
    private static View page(ViewPager pager, String priority) {
        // Only the child views the pager currently holds are scanned, in child order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (priority.equals(((TextView) page.findViewById(R.id.route_result_info_priority)).getText().toString())) {
                return page;
            }
        }
        // No page with that label fails the test and names the missing label.
        throw new AssertionError("no page " + priority);
    }
}
