/*
 * Holds one instance of each map mode, keyed by MapModeType, and forwards map and lifecycle events
 * to the current one. The constructor registers INIT_MAP and TRAKING_MAP and makes INIT_MAP
 * current without calling its onEnter. Apart from switchMode and stopTracking, each public method
 * only delegates to the current mode, so its effect depends on which mode was entered last.
 */
package app.map.mode;

import android.content.res.Configuration;
import android.os.Bundle;

import app.map.mode.impl.InitMapMode;
import app.map.mode.impl.MapMode;
import app.map.mode.impl.TrackingMapMode;
import app.map.nav.MapHostContext;
import app.map.nav.MapOverlayType;

import map.layer2.PositionInfo;

import java.util.HashMap;

public class MapModeController implements MapModeHost {

    private final MapHostContext mapView;
    private final HashMap<MapModeType, MapMode> modes;
    private MapMode currentMode;

    public MapModeController(MapHostContext mapView) {
        this.mapView = mapView;
        modes = new HashMap<>();
        registerModes();
        currentMode = modes.get(MapModeType.INIT_MAP);
    }

    /**
     * A second mode with the same type replaces the first one in the map.
     */
    private void register(MapMode mode) {
        modes.put(mode.getModeType(), mode);
    }

    private void registerModes() {
        register(new InitMapMode(mapView, this, MapModeType.INIT_MAP));
        register(new TrackingMapMode(mapView, this, MapModeType.TRAKING_MAP));
    }

    /**
     * setDisplayMode, setRenderMode and onDisplayStateChanged reach three different mode
     * callbacks. In TrackingMapMode, these change the visible layers, add a route and remove a
     * route overlay, respectively.
     */
    public void setDisplayMode(MapOverlayType displayType) {
        currentMode.onDisplayModeChanged(displayType);
    }

    /**
     * modeType must be registered, because the looked-up mode is entered without a null check.
     * When the old mode refuses to exit, the current mode is kept and false is returned. Otherwise
     * the result is the new mode's onEnter; for example, switching to TRAKING_MAP returns true.
     */
    public boolean switchMode(MapModeType modeType, Bundle data) {
        MapMode newMode = modes.get(modeType);
        MapMode oldMode = this.currentMode;
        if (oldMode != null && (!oldMode.isExitable())) {
            return false;
        }
        currentMode = newMode;
        return newMode.onEnter(data);
    }

    public MapOverlayType getDisplayMode() {
        return currentMode.getDisplayMode();
    }

    /**
     * Runs the current mode's onEnter with no data, then switches to TRAKING_MAP, whose onEnter
     * also runs.
     */
    public void stopTracking() {
        currentMode.onEnter(null);
        switchMode(MapModeType.TRAKING_MAP, null);
    }

    public void setCameraPosition(PositionInfo position) {
        currentMode.onCameraChanged(position);
    }

    public void onConfigurationChanged(Configuration config) {
        currentMode.onConfigurationChanged(config);
    }

    public void onFinish() {
        currentMode.onFinish();
    }

    public void setRenderMode(MapOverlayType displayMode) {
        currentMode.onSetDisplayMode(displayMode);
    }

    public boolean onMapTap(float x, float y) {
        return currentMode.onTapLocation(x, y);
    }

    public void onSizeChanged(int x, int y) {
        currentMode.onSizeChanged(x, y);
    }

    public void onZoomChanged(float x) {
        currentMode.onZoomChanged(x);
    }

    public void onPause() {
        currentMode.onPause();
    }

    public void onResume() {
        currentMode.onResume();
    }

    public boolean onLongPress(float x, float y) {
        return currentMode.onLongPress(x, y);
    }

    public void onStop() {
        currentMode.onStop();
    }

    /**
     * Returns the current mode's onBackPressed result. Neither registered mode overrides it, so
     * the call clears markers and returns false.
     */
    public boolean isExitable() {
        return currentMode.onBackPressed();
    }

    public void onLowMemory() {
        currentMode.onLowMemory();
    }

    public void onDisplayStateChanged(MapOverlayType displayMode) {
        currentMode.onDisplayModeSet(displayMode);
    }

    public void setScaleBarVisible(boolean visible) {
        currentMode.setScaleBarVisible(visible);
    }

    public void setFollowMode(boolean northUp, boolean headingUp) {
        currentMode.setFollowMode(northUp, headingUp);
    }

    public void setDirectionFollow(boolean north, boolean heading) {
        currentMode.setDirectionFollow(north, heading);
    }
}
