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
import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.NTNvRouteResult;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.route.RouteResultHolder;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.components.routesearch.search.NTRouteSection;
import com.sysazo.components.routesearch.search.OnlineRouteSearcher;
import com.sysazo.components.routesearch.search.RouteSearchBase;
import com.sysazo.components.routesearch.search.SearchErrorType;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import map.regulation.RoadRegulation.CoordinateSystem;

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
        ReplacementServer.start().reset();
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(CurrentMapActivity.class, CurrentMapActivity.createIntent(app)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        host = ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapHostContext();
    }

    @Test
    public void pinsReachTheMarkerLayerAndAreRemovedAgain() {
        MapPinController pins = MapPinController.fromActivity(activity);
        MapMarkerController markers = host.getCameraController();
        SpotDetailSource spot = new SpotDetailSource();
        spot.location = new GeoPoint(GOAL.getLatitudeMillSec(), GOAL.getLongitudeMillSec());

        pins.addCoursePins(START, GOAL, MarkerType.ROUTE_PIN);
        pins.addSpotPin(spot, true, false);
        List<BaseMarker> coursePins = markers.getMarkersOf(MarkerType.ROUTE_PIN);
        assertEquals(2, coursePins.size());
        assertEquals(START, coursePins.get(0).getGeoLocation());
        assertEquals(GOAL, coursePins.get(1).getGeoLocation());
        List<BaseMarker> spotPins = markers.getMarkersOf(MarkerType.SPOT_PIN);
        assertEquals(1, spotPins.size());

        // The spot's own pin tag selects its pin: brought to the front.
        pins.selectSpotPin(spot);
        assertEquals(Integer.MAX_VALUE, spotPins.get(0).getZIndex());

        // Removing one type leaves the other.
        pins.removePins(MarkerType.ROUTE_PIN);
        assertTrue(markers.getMarkersOf(MarkerType.ROUTE_PIN).isEmpty());
        assertEquals(1, markers.getMarkersOf(MarkerType.SPOT_PIN).size());
        pins.removeSpotPins();
        assertTrue(markers.getMarkersOf(MarkerType.SPOT_PIN).isEmpty());
    }

    /**
     * The replacement server answers the route summaries (RSROUTE1/summary.json), which the
     * searcher's Java side parses; the route data itself (RSROUTE1/ROUTE&lt;n&gt;/ROUTE) is the
     * native engine's binary, read by NTNvRouteResult's natives, which do nothing here. So the map's
     * search is relayed to WalkRouteOverlay with, for each parsed summary, the route result the
     * searcher builds around it (OnlineRouteSearcher.parseNormalRoute: the summary set on the route
     * result, held by a RouteResultHolder of a NORMAL search). Everything else is the map's own
     * path: RouteController, WalkRouteOverlay, its OnlineRouteSearcher, the server.
     */
    @Test
    public void walkRouteSearchReachesTheRouteSummary() throws Exception {
        RouteController routes = RouteController.fromActivity(activity);
        relayNativeRouteParse(host.getRouteOverlayController());

        AtomicReference<WalkRouteOverlay.WalkRouteMap> answer = new AtomicReference<>();
        routes.addWalkSection(START, GOAL, answer::set);
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no route search answer", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }

        // The distance route is searched on every plan.
        assertTrue(answer.get().containsKey(BicyclePriority.DISTANCE));
        assertTrue(routes.hasRoutes());
        NTRouteSummary summary = routes.getRoute(BicyclePriority.DISTANCE).getRoute().getSummary();
        assertEquals(NTLocationUtil.getDistance(START, GOAL), summary.getDistance(), 1);
        // The walking speed asked for is 5 km/h; the time is in seconds.
        assertEquals(summary.getDistance() * 3600 / 5000.0, routes.getRouteTime(BicyclePriority.DISTANCE), 1);

        // Drawn: the route's overlay goes to the map's route layer.
        routes.applyStyle(null);
        assertTrue(host.getDisplayModeController().getItems()
                .contains(routes.getRoute(BicyclePriority.DISTANCE).getRouteSearchTask()));

        routes.removeAll();
        routes.reset();
        assertTrue(host.getDisplayModeController().getItems().isEmpty());
        assertFalse(routes.hasRoutes());
    }

    private static void relayNativeRouteParse(final WalkRouteOverlay overlay) throws Exception {
        Field field = WalkRouteOverlay.class.getDeclaredField("walkSearch");
        field.setAccessible(true);
        ((OnlineRouteSearcher) field.get(overlay)).setCallback(new RouteSearchBase.SearchCallback() {
            @Override
            public void onSearchStarted(NTRouteSection section) {
                overlay.onSearchStarted(section);
            }

            @Override
            public void onGuidanceResult(NTNvGuidanceResult guidanceResult) {
                overlay.onGuidanceResult(guidanceResult);
            }

            @Override
            public void onRouteResult(NTRouteSection section, RouteResultHolder routeResult) {
                overlay.onRouteResult(section, routeResult);
            }

            @Override
            public void onRouteFinished(NTRouteSection section) {
                overlay.onRouteFinished(section);
            }

            @Override
            public void onRouteSummaries(NTRouteSection section, List<NTRouteSummary> summaries) {
                overlay.onRouteSummaries(section, summaries);
                for (NTRouteSummary summary : summaries) {
                    NTNvRouteResult route = new NTNvRouteResult(0) {
                    };
                    route.setSummary(summary);
                    overlay.onRouteResult(section, new RouteResultHolder(route, null, null,
                            RouteSearchBase.SearchType.NORMAL, CoordinateSystem.TOKYO));
                }
            }

            @Override
            public void onRouteDetail(NTRouteSection section, SearchErrorType detail) {
                overlay.onRouteDetail(section, detail);
            }
        });
    }
}
