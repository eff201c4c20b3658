/*
 * Base class for map modes. The constructor takes its collaborators from the host context and
 * preferences, and subclasses override the empty callbacks they need. Shared behaviour covers
 * bearing changes through the camera, moving to a tapped point, clearing markers on back, the
 * scale bar and cursor, and the follow and heading settings. The follow-mode path always ends with
 * releaseParts, and the heading path always ends with setScrollStatus.
 */
package app.map.mode.impl;

import android.content.res.Configuration;
import android.os.Bundle;

import app.animation.AnimationSpec;
import app.map.mode.MapModeHost;
import app.map.mode.MapModeType;
import app.map.nav.MapHostContext;
import app.map.nav.MapOverlayType;
import app.map.overlay3.LocationTracker;
import app.map.overlay3.MapEventController;
import app.map.overlay3.MapPartsController;
import app.map.overlay3.MapViewController;
import app.map.overlay3.MyLocationLayer;
import app.map.overlay3.RainfallLayer;
import app.map.overlay3.ScrollCursorLayer;
import app.map.prefs.MapPreferences;

import com.sysazo.components.common.location.NTGeoLocation;

import map.layer2.PositionInfo;

public abstract class MapMode {

    //------------------------------------------------------------------------------
    // Local properties.
    //------------------------------------------------------------------------------
    protected final MapPartsController interaction;
    protected final MapHostContext mapView;
    protected final MapEventController location;
    protected final MyLocationLayer overlay;
    protected final RainfallLayer statusBar;
    protected final MapViewController camera;
    protected final MapPreferences dataSource;

    protected final ScrollCursorLayer compass;
    protected final LocationTracker settings;

    protected MapModeType modeType;
    /**
     * Starts at NORMAL; among the shown modes, only TrackingMapMode changes it.
     */
    protected MapOverlayType displayMode;

    public MapMode(MapHostContext mapView, MapModeHost controller, MapModeType modeType) {
        this.mapView = mapView;
        this.modeType = modeType;
        displayMode = MapOverlayType.NORMAL;

        mapView.getLayerManager();
        this.camera = mapView.getRouteSearchController();
        this.settings = mapView.getElevationController();
        mapView.getGpsController();
        this.compass = mapView.getNavigationController();
        mapView.getMapMarkerController();
        this.overlay = mapView.getMarkerController();
        mapView.getDisplayModeController();
        this.statusBar = mapView.getCompassController();
        this.interaction = mapView.getWeatherController();
        this.location = mapView.getSettingsController();
        this.dataSource = MapPreferences.getInstance(mapView);
    }

    /**
     * 北方向および進行方向の切り替え
     */
    public void toggleBearing(boolean animate) {
        // Does nothing until the camera is ready. Otherwise the bearing is 0 when north-up and 45
        // in every other case.
        if (!camera.isReady()) return;
        if (camera.isNorthUp()) {
            camera.animateBearing(0f, animate);
        } else {
            camera.animateBearing(45f, animate);
        }
    }

    public void setEventListener(MapPartsController.MapLayoutType layoutType) {
        interaction.setLayoutType(layoutType);
    }

    public MapModeType getModeType() {
        return modeType;
    }

    public MapOverlayType getDisplayMode() {
        return displayMode;
    }

    // UI処理: 標準/天気等の切り替え
    public void onDisplayModeChanged(MapOverlayType displayMode) {
    }

    public abstract boolean onEnter(Bundle data);

    /**
     * The 3D flag is true only for a positive altitude; for example, 0 gives false and 120 gives
     * true.
     */
    public void onCameraChanged(PositionInfo camera) {
        statusBar.set3D(camera.getAltitude() > 0);
        interaction.releaseParts();
    }

    public void onConfigurationChanged(Configuration cfg) {
        interaction.onConfigurationChanged(cfg);
    }

    public void onFinish() {
    }

    public void onSetDisplayMode(MapOverlayType displayMode) {
    }

    /**
     * Converts the screen point to a geographic location through camera and moves the location
     * controller there. Returning false reports the tap as not consumed to the caller of
     * MapModeController.onMapTap.
     */
    public boolean onTapLocation(float x, float y) {
        NTGeoLocation location = camera.getLocationAt(x, y);
        this.location.moveTo(location);
        return false;
    }

    public void onSizeChanged(int x, int y) {

    }

    public void onZoomChanged(float x) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * ロングプレスのリスナ
     */
    public boolean onLongPress(float x, float y) {
        return false;
    }

    public void onStop() {
    }

    /**
     * 戻る
     */
    public boolean onBackPressed() {
        // Clears markers on every call and returns false, which MapModeController.isExitable
        // passes on.
        location.clearMarkers();
        return false;
    }

    public void onLowMemory() {
    }

    public void onDisplayModeSet(MapOverlayType type) {
    }

    public void setScaleBarVisible(boolean visible) {
        // Both flags are inverted: showing the scale bar sets scroll status to false and hides the
        // cursor.
        interaction.setScrollStatus(!visible);
        compass.setCursorVisible(!visible);
    }

    public abstract boolean isExitable();

    public void setFollowMode(boolean northUp, boolean headingUp) {
        applyFollowMode(northUp, headingUp);
    }

    /**
     * headingUp also serves as the animation flag. Camera state is stored first. If the camera is
     * ready and heading-up, the bearing is 0 for north-up and 45 otherwise. If it is not
     * heading-up but north-up, a position with speed and altitude 0 is applied, with a 350 linear
     * animation only when headingUp is set. The remaining case always animates to 45, since
     * northUp is false there. releaseParts runs even when the camera is not ready.
     */
    protected void applyFollowMode(boolean northUp, boolean headingUp) {
        camera.setNorthUp(northUp, headingUp);
        if (camera.isReady()) {
            if (camera.isHeadingUp()) {
                float bearing = northUp ? 0f : 45f;
                camera.animateBearing(bearing, headingUp);
            } else {
                if (northUp) {
                    PositionInfo.PositionInfoBuilder builder = PositionInfo.builder();
                    builder.setSpeed(0);
                    builder.setAltitude(0);
                    PositionInfo position = builder.build();
                    AnimationSpec animation = headingUp ? new AnimationSpec(350, AnimationSpec.InterpolatorType.LINEAR) : null;
                    camera.applyOptions(position, animation, null);
                } else {
                    float bearing = northUp ? 0f : 45f;
                    camera.animateBearing(bearing, headingUp);
                }
            }
        }
        interaction.releaseParts();
    }

    public void setDirectionFollow(boolean north, boolean heading) {
        applyDirectionFollow(north, heading);
    }

    protected void applyDirectionFollow(boolean north, boolean heading) {
        // prepareHeadingChange is called before the new heading state is set. Scroll status is
        // then taken from the resulting isHeadingUp, so it is set true only when heading-up is
        // off.
        camera.prepareHeadingChange();
        camera.setHeadingUp(north, heading);
        interaction.setScrollStatus(!camera.isHeadingUp());
    }

    public void toggleBearingAnimated(boolean animate) {
        toggleBearing(animate);
    }
}
