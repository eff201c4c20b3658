/*
 * Creates and configures the map in onCreate and then wraps the map controller for the rest of the
 * map screen. onCreate attaches a FrameLayout with the base_parts_layout id to the map fragment,
 * builds map access, applies start options, takes the controller from the fragment, and registers
 * four listeners that pass camera, mode, input and size events on to the lifecycle manager kept in
 * weatherController. Afterwards the class holds the chosen orientation and the last seen tracking
 * state, and setNorthUp and setHeadingUp combine them to pick a follow mode.
 */
package app.map.overlay3;

import android.widget.FrameLayout;

import app.map.view.MapGestureListener;
import app.map.view.MapInputListener;
import app.map.view.MapModeListener;
import app.map.view.MapSizeListener;
import app.map.view.MapTouchListener;
import app.animation.AnimationSpec;
import map.layer2.GuidanceState;
import map.layer2.LocationRequest2;
import map.layer2.PositionInfo;
import map.layer2.WeightedSpan;
import map.regulation.RoadRegulation.CoordinateSystem;
import map.regulation.RoadRegulation.DayNightMode;
import map.regulation.RoadRegulation.FollowMode;
import map.regulation.RoadRegulation.MapMode;
import map.regulation.RoadRegulation.TimeOffset;
import app.map.nav.MapHostContext;
import app.map.nav.MapOverlayType;
import app.map.nav.MapRotation;
import app.map.nav.TextScale;
import app.map.config.MapAccessFactory;
import app.map.nav.error.MapErrorType;
import app.map.mode.MapModeController;
import app.map.prefs.MapPreferences;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.options.access.NTOnAccessRequestListener;
import com.sysazo.components.map3.render.manager.elevation.NTElevationCondition;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallCondition;
import com.sysazo.local.alkoo.simple.R;

public class MapViewController extends MapControllerBase {

    /**
     * NORTH_UP or HEADING_UP as chosen by setNorthUp; it decides which follow mode setHeadingUp
     * uses and is what isNorthUp reports, independent of the current follow mode.
     */
    private MapRotation orientation;
    /**
     * Last tracking state seen by the mode listener, starting false to match the NONE tracking
     * mode set in onCreate.
     */
    private boolean trackingEnabled;

    private boolean ready;

    private MapModeController weatherController;

    /*------------------------------------*/
    /* Life Cycle                         */
    /*------------------------------------*/
    public MapViewController(MapHostContext hoster) {
        super(hoster);
    }

    private NTOnAccessRequestListener createAccessListener() {
        return new NTOnAccessRequestListener() {
            @Override
            public void onAccessFailure(NTOnAccessRequestListener.NTMapRequestType type) {
                // A failed rainfall or elevation request shows the matching error dialog and then
                // passes the overlay type to setRenderMode; other request types are ignored.
                if (type == NTOnAccessRequestListener.NTMapRequestType.RAINFALL) {
                    host.getLayerManager().showDialog(MapErrorType.WEATHER_FAILED);
                    weatherController.setRenderMode(MapOverlayType.RAINFALL);
                } else if (type == NTOnAccessRequestListener.NTMapRequestType.ELEVATION) {
                    host.getLayerManager().showDialog(MapErrorType.ELEVATION_FAILED);
                    weatherController.setRenderMode(MapOverlayType.ELEVATION);
                }
            }

            @Override
            public void onAccessSuccess(NTOnAccessRequestListener.NTMapRequestType type) {
                // Successful requests report the overlay type to onDisplayStateChanged; other
                // types are ignored.
                if (type == NTOnAccessRequestListener.NTMapRequestType.RAINFALL) {
                    weatherController.onDisplayStateChanged(MapOverlayType.RAINFALL);
                } else if (type == NTOnAccessRequestListener.NTMapRequestType.ELEVATION) {
                    weatherController.onDisplayStateChanged(MapOverlayType.ELEVATION);
                }
            }
        };
    }

    private final MapTouchListener createCameraListener() {
        return new MapTouchListener() {
            @Override
            public void onLocation(PositionInfo info) {
                weatherController.setCameraPosition(info);
            }
        };
    }

    private final MapModeListener createTrackingListener() {
        return new MapModeListener() {
            @Override
            public void onModeChanged(FollowMode followMode) {
                // Any follow mode other than NONE counts as tracking, so switching from
                // FOLLOW_NORTHING to FOLLOW_HEADINGUP returns early, while NONE to FOLLOW_NORTHING
                // sets the flag and calls setScaleBarVisible(true).
                final boolean isTrackingEnabled = followMode != FollowMode.NONE;
                if (trackingEnabled == isTrackingEnabled) {
                    // トラッキングモードが変化していないので何もしない
                    return;
                }
                trackingEnabled = isTrackingEnabled;
                weatherController.setScaleBarVisible(trackingEnabled);
            }
        };
    }

    private final MapInputListener createTouchListener() {
        return new MapInputListener() {
            @Override
            public boolean isTouchBlocked() {
                // Touches are never blocked.
                final boolean availableRotate = false;
                return availableRotate;
            }

            @Override
            public boolean isLongPressBlocked() {
                // Long presses are blocked whenever the manager reports isExitable.
                return weatherController.isExitable();
            }

            @Override
            public boolean onTouchUp(float x, float y) {
                // The manager's result is returned to the map as is, for taps and long presses
                // alike.
                return weatherController.onMapTap(x, y);
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return weatherController.onLongPress(x, y);
            }
        };
    }

    /**
     * Unlike the other listener factories this one is public; it forwards size changes as width
     * and height.
     */
    public MapSizeListener createScrollListener() {
        return new MapSizeListener() {
            @Override
            public void onSizeChanged(int width, int height) {
                weatherController.onSizeChanged(width, height);
            }
        };
    }

    @Override
    public void onCreate() {
        // Assigned before anything else because each listener registered below calls into it.
        weatherController = host.getLifecycleManager();
        fragment = host.getMapFragment();
        trackingEnabled = false;
        orientation = MapRotation.NORTH_UP;

        // The FrameLayout gets base_parts_layout as its id so MapPartsController.onCreate can find
        // it and add the parts container into it.
        final FrameLayout baseLayout = new FrameLayout(host);
        baseLayout.setId(R.id.base_parts_layout);
        this.fragment.attachMapView(baseLayout);

        // 地図アクセスの設定
        mapAccess = MapAccessFactory.createMapAccess(host, createAccessListener());
        // The stored default position is used twice: as the center option and as the target of the
        // first moveToPoint.
        final NTGeoLocation defaultPosition = MapPreferences.getInstance(host).getDefaultPosition();

        // マップの初期表示位置の設定
        final NTMapOptions options = new NTMapOptions(mapAccess);
        options.setMapDatum(CoordinateSystem.TOKYO);
        options.setCenterLocation(defaultPosition);
        options.setTrackingMode(FollowMode.NONE);
        options.setIsClearScrollOffset(true);
        options.setZoomIndex(15);
        // The controller is taken from the fragment only after the options are set on it, and
        // every call from here on goes through that controller.
        this.fragment.setMapOptions(options);
        this.controller = this.fragment.getMapController();
        this.controller.setCameraPosition(MapMode.NORMAL, DayNightMode.DAY);
        this.controller.setCompassEnabled(false);
        // The compass is disabled; setCompassVisible then switches the indoor and building layers
        // together from the building preference.
        setCompassVisible(MapPreferences.getInstance(host).isBuildingVisible());
        controller.setZoomLevel(1000);
        controller.setMinZoomIndex(8);
        controller.setMapTouchListener(createCameraListener());
        controller.setMapInputListener(createTouchListener());
        controller.setMapModeListener(createTrackingListener());
        controller.setMapSizeListener(createScrollListener());
        final LocationRequest2.LocationRequestBuilder builder = LocationRequest2.builder();
        builder.setLocation(defaultPosition);
        builder.setMinTime(0);
        // Moves to the default position with minimum time 0 and without forcing the camera update.
        this.controller.moveToPoint(builder.build(), false);
        // MEDIUM is the fallback for fromKey; the result's scaleFactor is used as the bearing.
        final TextScale textScale = TextScale.fromKey(MapPreferences.getInstance(host).getFontSize(), TextScale.MEDIUM);
        setBearing(textScale.scaleFactor);
        controller.setTrafficVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setScaleRange(float minBarWidth, float maxBarWidth) {
        this.controller.setScaleRange(minBarWidth, maxBarWidth);
    }

    public void setReady(boolean isReady) {
        this.ready = isReady;
    }

    /**
     * Clears by setting the controller's display date to null.
     */
    public void clearRoute() {
        this.controller.setDisplayDate(null);
    }

    /**
     * The value goes to the controller's tilt setter; getTilt reads it back.
     */
    public void setZoomLevel(float bearing, boolean isAnimated) {
        this.controller.setTilt(bearing, isAnimated);
    }

    public void zoomOut(boolean animate) {
        this.controller.zoomOut(animate);
    }

    public void zoomIn(boolean animate) {
        this.controller.zoomIn(animate);
    }

    /**
     * Reads the live follow mode, whereas isNorthUp reads the stored orientation; with orientation
     * HEADING_UP and follow mode NONE both return false.
     */
    public boolean isHeadingUp() {
        return this.controller.getFollowMode() == FollowMode.FOLLOW_HEADINGUP;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isNorthUp() {
        return orientation == MapRotation.NORTH_UP;
    }

    public boolean isAtMinZoom() {
        return controller.isAtMinZoom();
    }

    public boolean isFollowing() {
        return controller.getFollowMode() != FollowMode.NONE;
    }

    public boolean isAtMaxZoom() {
        return controller.isAtMaxZoom();
    }

    /**
     * Passes the TimeOffset to the controller's map style.
     */
    public void setTrackingMode(TimeOffset mode) {
        this.controller.setMapStyle(mode);
    }

    public void setElevationVisible(boolean isElevationVisible) {
        // A fresh condition with only visibility set is sent on each call.
        final NTElevationCondition condition = new NTElevationCondition();
        condition.setIsVisible(isElevationVisible);
        controller.setElevationCondition(condition);
    }

    /**
     * Settles the camera, cancelling running animations, before the heading mode changes.
     */
    public void prepareHeadingChange() {
        this.controller.resetMapState();
    }

    public void setHeadingUp(boolean isActive, boolean isAnimated) {
        if (isActive) {
            // North-up tracking sets zoom level 300, enters FOLLOW_NORTHING and then sets 600;
            // heading-up enters FOLLOW_HEADINGUP without zoom changes.
            if (orientation == MapRotation.NORTH_UP) {
                controller.setZoomLevel(300);
                controller.setFollowMode(FollowMode.FOLLOW_NORTHING, isAnimated);
                controller.setZoomLevel(600);
            } else {
                controller.setFollowMode(FollowMode.FOLLOW_HEADINGUP, isAnimated);
            }
        } else {
            // Turning tracking off sets NONE regardless of orientation.
            controller.setFollowMode(FollowMode.NONE, isAnimated);
        }
    }

    /*------------------------------------*/
    /* Camera Action                      */
    /*------------------------------------*/
    public NTGeoLocation getLocationAt(float x, float y) {
        return this.controller.screenToGeoLocation(x, y);
    }

    public NTGeoLocation getCenterLocation() {
        return this.controller.getCenterLocation();
    }

    /**
     * Returns the controller's bearing value.
     */
    public float getZoomLevel() {
        return this.controller.getBearing();
    }

    public WeightedSpan getProjection() {
        return this.controller.getVisibleRegion();
    }

    public float getTilt() {
        return this.controller.getTilt();
    }

    public FollowMode getTrackingMode() {
        return this.controller.getFollowMode();
    }

    public void setNorthUp(boolean isActive, boolean isAnimated) {
        if (isActive) {
            this.orientation = MapRotation.NORTH_UP;
        } else {
            this.orientation = MapRotation.HEADING_UP;
        }
        // キーとなるNorth/Headingをセットする
        if (this.controller.getFollowMode() != FollowMode.NONE) {
            // While following, the follow mode is re-entered to match the new orientation: in
            // FOLLOW_HEADINGUP, setNorthUp(true, ...) goes through setHeadingUp and ends in
            // FOLLOW_NORTHING with zoom levels 300 then 600.
            setHeadingUp(true, isAnimated);
        } else {
            // Without following, only north-up rotates the bearing back to 0; heading-up leaves
            // the current bearing unchanged.
            if (orientation == MapRotation.NORTH_UP) {
                animateBearing(0, isAnimated);
            }
        }
    }

    public void setBearing(float bearing) {
        this.controller.setBearing(bearing);
    }

    public void setRainfallCondition(NTRainfallCondition condition) {
        this.controller.setRainfallCondition(condition);
    }

    /**
     * Indoor and building visibility are switched together; the compass itself stays as onCreate
     * set it.
     */
    public void setCompassVisible(boolean isVisible) {
        this.controller.setIndoorVisible(isVisible);
        this.controller.setBuildingVisible(isVisible);
    }

    public void moveCenter(NTGeoLocation newCenter, boolean isAnimated) {
        this.controller.moveToGeoLocation(newCenter, isAnimated);
    }

    public void animateBearing(float value, boolean isAnimated) {
        // Passes null as the third argument; rotateTo below does the same with rotateToAnimated.
        controller.rotateTo(value, isAnimated, null);
    }

    public void applyOptions(PositionInfo cameraInfo, AnimationSpec option, MapGestureListener listener) {
        this.controller.moveCameraTo(cameraInfo, option, listener);
    }

    public void rotateTo(float bearing, boolean isAnimated) {
        this.controller.rotateToAnimated(bearing, isAnimated, null);
    }

    public void setMapLocation(GeoArea latlng, GuidanceState state, boolean isAnimated, MapGestureListener listener) {
        // Moves to the area with the given guidance state; the listener is passed through.
        this.controller.moveToLocation(latlng, state, isAnimated, listener);
    }

}
