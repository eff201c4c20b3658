/*
 * Draws routes and course paths on the map and drives walk route searches through two controllers
 * taken from the host. A WalkRouteOverlay holds pending sessions keyed by BicyclePriority, and a
 * MapRouteController holds the RouteOverlay items on screen. A search starts with addWalkSection
 * or addWalkSectionOnRoute, and its session then waits in the pending map. From there applyStyle
 * or addRouteOverlay puts its layer on the map, selectRoute restyles the layers, and getRouteTime
 * and showRouteSummary read its result. showRoute draws a fixed course from coordinates and moves
 * the camera directly, without a handler.
 */
package app.mapcontrol;

import android.support.v4.app.FragmentActivity;

import app.map.nav.MapHostContext;
import app.map.config.MapDimens;
import app.map.overlay3.MapRouteController;
import app.map.overlay3.MapViewController;
import app.map.overlay3.WalkRouteOverlay;
import app.map.nav.route.RouteLayerFactory;
import app.map.nav.route.RouteResultOverlay;
import app.map.nav.route.RouteStyle;
import map.layer2.GuidanceState;
import map.layer2.MapBounds;
import map.layer2.PositionInfo;
import map.layer2.ViewBounds;
import app.util.GeoUtils;
import overlay.route.RouteOverlay;
import app.common.DeviceUtil;
import app.common.LocationUtil;
import app.walkroute.WalkRouteSession;
import app.walkroute.WalkSections;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.RouteResultHolder;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.components.routesearch.search.NTWalkSection;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.common.MotionType;

import java.util.ArrayList;
import java.util.List;

public class RouteController {

    private MapHostContext host;

    private WalkRouteOverlay routes;

    private MapRouteController overlay;

    public RouteController(MapHostContext host) {
        this.host = host;
        this.routes = host.getRouteOverlayController();
        this.overlay = host.getDisplayModeController();
    }

    /**
     * Returns null when no fragment with the map_fragment id exists; otherwise the fragment
     * supplies the instance.
     */
    public static RouteController fromActivity(FragmentActivity activity) {
        MapFragment overlay = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        if (overlay != null) {
            return overlay.getMapCamera();
        }
        return null;
    }

    public void clearRoutes() {
        routes.cancel();
    }

    /**
     * The course layer is added first, then the camera may jump to coordinate at zoom index 18,
     * then with fitZoom an unanimated fit to all coordinates follows. When both are set, the fit
     * is requested after the jump. With fitZoom the list must not be empty, because the first
     * coordinate seeds the camera.
     */
    public void showRoute(List<CoordinateModel> coordinates, CoordinateModel coordinate, boolean fitZoom) {
        addRoutePath(LocationUtil.coordinatesToGeoLocations(coordinates));
        MapViewController center = host.getRouteSearchController();
        if (coordinate != null) {
            PositionInfo.PositionInfoBuilder b = PositionInfo.builder();
            b.setLocation(LocationUtil.toGeoLocationFromCoordinate(coordinate));
            b.setZoomIndex(18);
            PositionInfo position = b.build();
            center.applyOptions(position, null, null);
        }
        if (fitZoom) {
            List<NTGeoLocation> locations = new ArrayList<>();
            locations.addAll(LocationUtil.coordinatesToGeoLocations(coordinates));
            GeoArea area = GeoUtils.boundsOf(locations);
            NTGeoLocation center1 = LocationUtil.toGeoLocationFromCoordinate(coordinates.get(0));
            PositionInfo.PositionInfoBuilder pos = PositionInfo.builder();
            pos.setLocation(center1);
            pos.setZoomIndex(8);
            PositionInfo camera = pos.build();
            ViewBounds margins = MapDimens.createMapMargins(host);
            MapBounds padding = MapDimens.createMarkerPadding(host);
            GuidanceState.GuidanceStateBuilder stateBuilder = GuidanceState.builder();
            stateBuilder.setViewBounds(margins);
            stateBuilder.setMapBounds(padding);
            stateBuilder.setPositionInfo(camera);
            GuidanceState state = stateBuilder.build();
            center.setMapLocation(area, state, false, null);
        }
    }

    /**
     * The local name shadows the field, so the field is reached through this.
     */
    public void addMotionPath(List<NTGeoLocation> paths, MotionType type) {
        RouteOverlay overlay = RouteLayerFactory.createMotionLayer(host, paths, type);
        this.overlay.addItem(overlay);
    }

    /**
     * Every pending session's route layer gets the same listener and is added to the map, in the
     * pending map's iteration order.
     */
    public void applyStyle(RouteOverlay.RouteListener listener) {
        for (WalkRouteSession session : routes.getPendingSections().values()) {
            RouteOverlay t = session.getRouteSearchTask();
            t.setListener(listener);
            overlay.addItem(t);
        }
    }

    /**
     * A session for type must be pending, because the session returned by getRoute is used
     * directly to read its route layer.
     */
    public void addRouteOverlay(BicyclePriority type) {
        overlay.addItem(getRoute(type).getRouteSearchTask());
    }

    /**
     * Every item on the overlay is cast to RouteResultOverlay, so only route result layers may be
     * on it when this runs. The layer whose options equal type gets BASE strokes and priority 1,
     * and every other layer gets DISABLE strokes and priority 0.
     */
    public void selectRoute(BicyclePriority type) {
        for (RouteOverlay layer : overlay.getItems()) {
            RouteResultOverlay r = (RouteResultOverlay) layer;
            if (r.getOptions() == type) {
                r.setRoutePaintSelectors(RouteLayerFactory.createRouteStrokes(host, RouteStyle.BASE));
                r.setPriority(1);
            } else {
                r.setRoutePaintSelectors(RouteLayerFactory.createRouteStrokes(host, RouteStyle.DISABLE));
                r.setPriority(0);
            }
        }
    }

    public void clearOverlays() {
        overlay.clearItems();
    }

    /**
     * Reads the time from the pending session's route summary; as with addRouteOverlay, a session
     * for type must be pending.
     */
    public int getRouteTime(BicyclePriority type) {
        return getRoute(type).getRoute().getSummary().getTime();
    }

    /**
     * Looks up the session for type in the route overlay's pending sections.
     */
    public WalkRouteSession getRoute(BicyclePriority type) {
        return routes.getPendingSections().get(type);
    }

    public boolean hasRoutes() {
        return !routes.getPendingSections().isEmpty();
    }

    public void removeAll() {
        overlay.clear();
    }

    public void reset() {
        routes.clearPending();
    }

    /**
     * When WalkSections builds no section, the method returns without searching, so the callback
     * is not called in that case.
     */
    public void addWalkSection(NTGeoLocation start, NTGeoLocation goal, WalkRouteOverlay.WalkRouteCallback callback) {
        NTWalkSection section = WalkSections.createWalkSection(start, goal);
        if (section == null) return;
        routes.search(section, callback);
    }

    /**
     * Same as addWalkSection, but the section is built with the given priority.
     */
    public void addWalkSectionOnRoute(NTGeoLocation start, NTGeoLocation goal, BicyclePriority type, WalkRouteOverlay.WalkRouteCallback callback) {
        NTWalkSection section = WalkSections.createWalkSectionWithPriority(start, goal, type);
        if (section == null) return;
        routes.search(section, callback);
    }

    private void addRoutePath(List<NTGeoLocation> paths) {
        RouteOverlay path = RouteLayerFactory.createCourseLayer(host, paths);
        overlay.addItem(path);
    }

    /**
     * Frames the whole region of a pending route, using a seed camera on the route's first
     * coordinate at zoom index 0 and speed 0. The margins are 72dp in the first and third slots
     * and 32dp in the second and fourth, combined with the caller's map bounds. The fit is
     * animated and applied directly rather than posted.
     */
    public void showRouteSummary(BicyclePriority type, MapBounds mapBounds) {
        RouteResultHolder route = getRoute(type).getRoute();

        PositionInfo.PositionInfoBuilder b = PositionInfo.builder();
        b.setSpeed(0);
        b.setLocation(route.getRouteResult().getFirstCoord());
        b.setZoomIndex(0);
        PositionInfo position = b.build();
        float a = DeviceUtil.dpToPx(72, host);
        float b1 = DeviceUtil.dpToPx(32, host);
        ViewBounds margins = new ViewBounds(a, b1, a, b1);

        GuidanceState.GuidanceStateBuilder stateBuilder = GuidanceState.builder();
        stateBuilder.setSpeed(0);
        stateBuilder.setViewBounds(margins);
        stateBuilder.setMapBounds(mapBounds);
        stateBuilder.setPositionInfo(position);
        GuidanceState state = stateBuilder.build();

        host.getRouteSearchController().setMapLocation(route.getRouteResult().getRegion(), state, true, null);
    }
}
