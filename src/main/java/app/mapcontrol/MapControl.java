/*
 * Wraps the map fragment's host so screens can move, zoom and restyle the map through one object.
 * Each call gets the controller it needs from the host at call time rather than caching it: the
 * view controller for camera work, the parts controller for layout, and the location layer for
 * markers. The zoom-to-fit methods combine a seed camera, margins and padding into a
 * GuidanceState. They then post the camera change to a handler on the host's main looper, so it
 * runs on the main thread after the current task.
 */
package app.mapcontrol;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import app.map.nav.MapHostContext;
import app.map.nav.MapOverlayType;
import app.map.config.MapDimens;
import app.map.overlay3.MapPartsController;
import app.map.overlay3.MapViewController;
import app.map.overlay3.MyLocationLayer;
import map.layer2.GuidanceState;
import map.layer2.MapBounds;
import map.layer2.PositionInfo;
import map.layer2.ViewBounds;
import app.util.GeoUtils;
import app.common.LocationUtil;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.net.entity.common.CoordinateModel;

import java.util.ArrayList;
import java.util.List;

public class MapControl {

    private MapHostContext host;

    /**
     * Bound to the host's main looper in the constructor; runnables posted here run on the main
     * thread in the order they were posted.
     */
    private Handler handler;

    public MapControl(MapHostContext host) {
        this.host = host;
        this.handler = new Handler(host.getMainLooper());
    }

    /**
     * Returns null when the activity has no fragment with the map_fragment id, because calling
     * getMapOverlay on the null lookup throws and the NullPointerException is caught. A
     * NullPointerException raised inside getMapOverlay also ends as null, so callers must check
     * the result.
     */
    public static MapControl fromActivity(FragmentActivity activity) {
        try {
            return ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapOverlay();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public NTGeoLocation getCenter() {
        MapViewController center = host.getRouteSearchController();
        return center.getCenterLocation();
    }

    public MapOverlayType getSelection() {
        return host.getLifecycleManager().getDisplayMode();
    }

    /**
     * Reads the current position from the location layer's provider; callers get null instead of a
     * location carrying the -1 marker and must check for it.
     */
    public NTGeoLocation getValidLocation() {
        MyLocationLayer markers = host.getMarkerController();
        NTGeoLocation location = markers.getLocationProvider().getLocation();
        // 緯度・経度が -1 の場合は無効な位置として扱う。
        if (location.getLatitudeMillSec() == -1 || location.getLongitudeMillSec() == -1) {
            return null;
        } else {
            return location;
        }
    }

    public boolean isMapReady() {
        MapViewController controller = host.getRouteSearchController();
        return controller.isReady();
    }

    public void moveTo(NTGeoLocation location) {
        moveTo(location, false);
    }

    public void moveTo(NTGeoLocation location, boolean animated) {
        MapViewController control = host.getRouteSearchController();
        control.moveCenter(location, animated);
    }

    public void setFooterShown(boolean isShown) {
        MapPartsController parts = host.getWeatherController();
        parts.setLeftControllerVisible(isShown);
    }

    /**
     * Switching to the type already set returns at once, so no layout or marker change is
     * replayed. Example: RECORD turns the bearing back to 0, calls setHeadingUp(false, true),
     * hides the location marker and keeps the swept path hidden. Any type other than EDITHOME and
     * RECORD leaves both flags true.
     */
    public void setMode(MapPartsController.MapLayoutType type) {
        MapPartsController parts = host.getWeatherController();
        if (parts.getMapPartsType() == type) return;
        boolean locationShown = true;
        boolean flexible = true;
        MapViewController center = host.getRouteSearchController();
        MyLocationLayer markers = host.getMarkerController();
        switch (type) {
            case EDITHOME:
                // The footer height comes from a dimension resource and becomes the parts
                // controller's bottom margin before the layout type changes.
                int height = host.getResources().getDimensionPixelSize(R.dimen.edit_my_spot_map_footer_layout_height);
                flexible = false;
                setFooterHeight(height);
                break;
            case RECORD:
                flexible = false;
                locationShown = false;
                center.animateBearing(0, false);
                break;
            default:
                break;
        }
        // These four steps run for every type that gets past the early return, and the swept path
        // is hidden whatever the type.
        center.setHeadingUp(flexible, true);
        parts.setLayoutType(type);
        markers.setMarkerVisible(locationShown);
        markers.setSweptPathVisible(false);
    }

    public void setFooterHeight(int height) {
        MapPartsController controller = host.getWeatherController();
        controller.setBottomMargin(height);
    }

    /**
     * Passes both flags unchanged to the view controller's setNorthUp.
     */
    public void setMapGestures(boolean isEnabled, boolean isAnimated) {
        MapViewController center = host.getRouteSearchController();
        center.setNorthUp(isEnabled, isAnimated);
    }

    public void setPeekHeight(int height) {
        MapPartsController parts = host.getWeatherController();
        parts.setRightBottomPadding(height);
    }

    public void setCameraLock(boolean locked, boolean animated) {
        MapViewController controller = host.getRouteSearchController();
        controller.setHeadingUp(locked, animated);
    }

    public void setZoom(float destZoom, boolean animated) {
        MapViewController center = host.getRouteSearchController();
        center.setZoomLevel(destZoom, animated);
    }

    public void zoomToCoordinates(List<CoordinateModel> coordinates) {
        // An empty list returns at once; past this point the first coordinate is read as the
        // camera seed.
        if (coordinates.isEmpty()) return;
        List<NTGeoLocation> locations = new ArrayList<>();
        locations.addAll(LocationUtil.coordinatesToGeoLocations(coordinates));
        // The bounding area covers every coordinate, while the seed camera uses only the first
        // one, at zoom index 8.
        final GeoArea area = GeoUtils.boundsOf(locations);
        NTGeoLocation center = LocationUtil.toGeoLocationFromCoordinate(coordinates.get(0));
        PositionInfo.PositionInfoBuilder b = PositionInfo.builder();
        b.setLocation(center);
        b.setZoomIndex(8);
        PositionInfo camera = b.build();
        // Margins and marker padding come from MapDimens for this host and are packed with the
        // seed camera into the state that goes along with the area.
        ViewBounds margins = MapDimens.createMapMargins(host);
        MapBounds padding = MapDimens.createMarkerPadding(host);
        GuidanceState.GuidanceStateBuilder stateBuilder = GuidanceState.builder();
        stateBuilder.setViewBounds(margins);
        stateBuilder.setMapBounds(padding);
        stateBuilder.setPositionInfo(camera);
        final GuidanceState state = stateBuilder.build();
        final MapViewController center1 = host.getRouteSearchController();
        // The captured locals are final, so the runnable uses the area and state built by this
        // call even if another zoom call comes before it runs; the fit is animated.
        handler.post(new Runnable() {
            @Override
            public void run() {
                center1.setMapLocation(area, state, true, null);
            }
        });
    }

    /**
     * Same flow as zoomToCoordinates, except the points are converted with
     * millSecPointsToGeoLocations and the first spot seeds the camera.
     */
    public void zoomToSpots(List<GeoPoint> spots) {
        if (spots.isEmpty()) return;
        List<NTGeoLocation> locations = new ArrayList<>();
        locations.addAll(LocationUtil.millSecPointsToGeoLocations(spots));
        final GeoArea area = GeoUtils.boundsOf(locations);
        NTGeoLocation center = LocationUtil.toGeoLocation(spots.get(0));
        PositionInfo.PositionInfoBuilder b = PositionInfo.builder();
        b.setLocation(center);
        b.setZoomIndex(8);
        PositionInfo camera = b.build();
        ViewBounds margins = MapDimens.createMapMargins(host);
        MapBounds padding = MapDimens.createMarkerPadding(host);
        GuidanceState.GuidanceStateBuilder stateBuilder = GuidanceState.builder();
        stateBuilder.setViewBounds(margins);
        stateBuilder.setMapBounds(padding);
        stateBuilder.setPositionInfo(camera);
        final GuidanceState state = stateBuilder.build();
        final MapViewController center1 = host.getRouteSearchController();
        handler.post(new Runnable() {
            @Override
            public void run() {
                center1.setMapLocation(area, state, true, null);
            }
        });
    }

    /**
     * Centres on one spot at zoom index 18 with no bounds fitting. The change is posted to the
     * main thread like the other zoom methods, and the two remaining options are passed as null.
     */
    public void zoomToSpot(GeoPoint spot) {
        final MapViewController center = host.getRouteSearchController();
        PositionInfo.PositionInfoBuilder b = PositionInfo.builder();
        b.setLocation(LocationUtil.toGeoLocation(spot));
        b.setZoomIndex(18);
        final PositionInfo position = b.build();
        handler.post(new Runnable() {
            @Override
            public void run() {
                center.applyOptions(position, null, null);
            }
        });
    }

}
