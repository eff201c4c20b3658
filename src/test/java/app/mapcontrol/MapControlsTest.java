/*
 * Drives the map screen's pin controls and walking-route controls through a fully set-up map
 * activity under Robolectric, and checks what they leave on the marker layer and in the
 * display-mode item list. Before each test the replacement server is reset, the activity is built
 * and the main looper is idled. The MapHostContext is then taken from the fragment in
 * R.id.map_fragment, and both controllers and every assertion read that same host state. The route
 * test waits for an asynchronous search answer by polling, idling the main looper on each pass so
 * that callbacks posted there can run.
 */
package app.mapcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.map.marker.MarkerType;
import app.map.marker.pin.BaseMarker;
import app.map.nav.MapHostContext;
import app.map.overlay3.MapMarkerController;
import app.map.overlay3.WalkRouteOverlay;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The map screen's own controls, reached from the map activity the way its content fragments
 * reach them ({@code fromActivity}): pins through MapPinController, the walking route through
 * RouteController.
 */
@RunWith(RobolectricTestRunner.class)
public class MapControlsTest {

    /** Tokyo Station and Shinjuku Station, in milliseconds of arc. */
    private static final NTGeoLocation START = new NTGeoLocation(128452450, 503161650);
    private static final NTGeoLocation GOAL = new NTGeoLocation(128482200, 502890120);

    private CurrentMapActivity activity;
    private MapHostContext host;

    @Before
    public void openMap() {
        // Starting and resetting the replacement server before the activity is built means the
        // screen's first requests already meet the reset state.
        ReplacementServer.start().reset();
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(CurrentMapActivity.class, CurrentMapActivity.createIntent(app)).setup().get();
        // setup() brings the activity to resumed, but work posted to the main looper has not run
        // yet; idling runs it before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        host = ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapHostContext();
    }

    @Test
    public void pinsReachTheMarkerLayerAndAreRemovedAgain() {
        // Pins are added through the controller found from the activity and read back through the
        // host's marker controller, so both must reach the same marker layer.
        MapPinController pins = MapPinController.fromActivity(activity);
        MapMarkerController markers = host.getMapMarkerController();
        SpotDetailSource spot = new SpotDetailSource();
        // GeoPoint is given latitude then longitude in milliseconds of arc, copied from GOAL, so
        // the spot pin sits on the course's goal.
        spot.location = new GeoPoint(GOAL.getLatitudeMillSec(), GOAL.getLongitudeMillSec());

        pins.addCoursePins(START, GOAL, MarkerType.ROUTE_PIN);
        pins.addSpotPin(spot, true, false);
        List<BaseMarker> coursePins = markers.getMarkersOf(MarkerType.ROUTE_PIN);
        // addCoursePins puts exactly two markers under the given type, start first, which is why
        // index 0 must be START and index 1 GOAL.
        assertEquals(2, coursePins.size());
        assertEquals(START, coursePins.get(0).getGeoLocation());
        assertEquals(GOAL, coursePins.get(1).getGeoLocation());
        List<BaseMarker> spotPins = markers.getMarkersOf(MarkerType.SPOT_PIN);
        assertEquals(1, spotPins.size());

        // The spot's own pin tag selects its pin: brought to the front.
        pins.selectSpotPin(spot);
        // Selection is observed through the z-index: the largest int value puts the selected pin
        // at the top of the draw order.
        assertEquals(Integer.MAX_VALUE, spotPins.get(0).getZIndex());

        // Removing one type leaves the other.
        pins.removePins(MarkerType.ROUTE_PIN);
        assertTrue(markers.getMarkersOf(MarkerType.ROUTE_PIN).isEmpty());
        assertEquals(1, markers.getMarkersOf(MarkerType.SPOT_PIN).size());
        // removeSpotPins takes no type argument; afterwards no SPOT_PIN marker may remain.
        pins.removeSpotPins();
        assertTrue(markers.getMarkersOf(MarkerType.SPOT_PIN).isEmpty());
    }

    /**
     * The map's walking route search, on its own path: RouteController, WalkRouteOverlay, its
     * {@code OnlineRouteSearcher}, the server's route and the route engine's stand-in.
     */
    @Test
    public void walkRouteSearchReachesTheRouteSummary() throws Exception {
        RouteController routes = RouteController.fromActivity(activity);

        // The AtomicReference carries the callback's map over to the polling loop, which ends once
        // set() has been called with a non-null value.
        AtomicReference<WalkRouteOverlay.WalkRouteMap> answer = new AtomicReference<>();
        routes.addWalkSection(START, GOAL, answer::set);
        // Ten-second deadline: if the callback is lost, the run fails with the message below
        // instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null) {
            // Each pass idles the main looper so that posted callbacks can run, then sleeps 10 ms
            // to give background work time.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no route search answer", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        // The distance route is searched on every plan.
        assertTrue(answer.get().containsKey(BicyclePriority.DISTANCE));
        assertTrue(routes.hasRoutes());
        NTRouteSummary summary = routes.getRoute(BicyclePriority.DISTANCE).getRoute().getSummary();
        // The route's summary distance must match NTLocationUtil's direct distance between START
        // and GOAL to within 1 m.
        assertEquals(NTLocationUtil.getDistance(START, GOAL), summary.getDistance(), 1);
        // The walking speed asked for is 5 km/h; the time is in seconds.
        assertEquals(summary.getDistance() * 3600 / 5000.0, routes.getRouteTime(BicyclePriority.DISTANCE), 1);

        // Drawn: the route's overlay goes to the map's route layer.
        routes.applyStyle(null);
        // applyStyle(null) just above is what hands the route's overlay to the map, so the
        // DISTANCE route's search task must now be among the display-mode items.
        assertTrue(host.getDisplayModeController().getItems()
                .contains(routes.getRoute(BicyclePriority.DISTANCE).getRouteSearchTask()));

        // Both removeAll and reset are called; only after both must the display-mode items be
        // empty and hasRoutes be false.
        routes.removeAll();
        routes.reset();
        assertTrue(host.getDisplayModeController().getItems().isEmpty());
        assertFalse(routes.hasRoutes());
    }
}
