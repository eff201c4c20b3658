/*
 * Tracking mode. Entering it sets the parts layout to DEFAULT. Its overrides switch map layers
 * when the display mode changes, add or remove route overlays, clear overlays on resize, and
 * refresh the location marker on zoom changes. It always allows exit.
 */
package app.map.mode.impl;

import android.os.Bundle;
import android.widget.Toast;

import app.map.mode.MapModeHost;
import app.map.mode.MapModeType;
import app.map.nav.MapHostContext;
import app.map.nav.MapOverlayType;
import app.map.overlay3.MapPartsController;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;

public class TrackingMapMode extends MapMode {
    public TrackingMapMode(MapHostContext mapView, MapModeHost controller, MapModeType modeType) {
        super(mapView, controller, modeType);
    }

    //-----------------------------------------------------------------------------------
    // MapMode implementation.
    //-----------------------------------------------------------------------------------
    @Override
    public boolean onEnter(Bundle data) {
        // The layout change is posted to the main thread, and onEnter returns true without reading
        // data.
        mapView.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setEventListener(MapPartsController.MapLayoutType.DEFAULT);
            }
        });
        return true;
    }

    @Override
    public void onSetDisplayMode(MapOverlayType displayMode) {
        location.addRoute(displayMode);
    }

    @Override
    public void onDisplayModeChanged(MapOverlayType displayMode) {
        // WALK_RANGE requires a following location overlay. Otherwise a toast is shown and the
        // request falls back to NORMAL. For example, requesting WALK_RANGE while NORMAL is current
        // ends at the early return below, with no layer changes.
        if (MapOverlayType.WALK_RANGE == displayMode) {
            if (!overlay.isFollowing()) {
                Toast.makeText(mapView, R.string.map_toast_gps_no_fix, Toast.LENGTH_SHORT).show();
                displayMode = MapOverlayType.NORMAL;
            }
        }
        // displayMode must not be null. Repeating the current mode returns before the layer switch
        // and before addRouteOverlay.
        if (displayMode.equals(this.displayMode)) {
            return;
        }
        this.displayMode = displayMode;
        // Each case turns on at most one of weather, elevation and walk range, shows camera
        // elevation only for ELEVATION, and resets the bottom margin to 0.
        switch (displayMode) {
            case NORMAL:
                interaction.setWeatherVisible(false);
                interaction.setElevationVisible(false);
                interaction.setWalkRangeVisible(false);
                camera.setElevationVisible(false);
                interaction.setBottomMargin(0);
                break;
            case ELEVATION:
                interaction.setWeatherVisible(false);
                interaction.setElevationVisible(true);
                interaction.setWalkRangeVisible(false);
                camera.setElevationVisible(true);
                interaction.setBottomMargin(0);
                break;
            case RAINFALL:
                interaction.setWeatherVisible(true);
                interaction.setElevationVisible(false);
                interaction.setWalkRangeVisible(false);
                camera.setElevationVisible(false);
                interaction.setBottomMargin(0);
                break;
            case WALK_RANGE:
                interaction.setWeatherVisible(false);
                interaction.setElevationVisible(false);
                camera.setElevationVisible(false);
                interaction.setWalkRangeVisible(true);
                interaction.setBottomMargin(0);
                break;
        }
        // Runs for every new mode, including any value the switch has no case for.
        location.addRouteOverlay(displayMode);
    }

    @Override
    public void onSizeChanged(int x, int y) {
        location.clearOverlays();
    }

    @Override
    public void onZoomChanged(float z) {
        // updateFix runs even when no location is known. Only a non-null location is copied into a
        // new latitude and longitude pair and passed on with the zoom and bearing; after that,
        // destroyParts is posted to the main thread.
        NTGeoLocation location = settings.getLocation();
        overlay.updateFix(settings.isMoving());
        if (location == null) {
            return;
        }
        NTGeoLocation coord = new NTGeoLocation(location.getLatitude(), location.getLongitude());
        overlay.updateLocation(coord, z, settings.getBearing());
        mapView.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                interaction.destroyParts();
            }
        });
    }

    @Override
    public void onDisplayModeSet(MapOverlayType type) {
        location.removeRouteOverlay(type);
    }

    @Override
    public boolean isExitable() {
        return true;
    }

}
