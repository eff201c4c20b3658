/*
 * Wraps a MapController and exposes camera, listener, overlay-layer and display settings, each
 * forwarding to controller calls. Camera-changing methods share one pattern. They take the
 * controller lock, call resetMapState to cancel animations and notify a state change, adjust the
 * location-follow mode where needed, apply the change and release the lock. Read methods pass
 * controller values straight back. Nested interfaces declare callbacks for map data events, such
 * as GeoJSON figures, bus routes, traffic, annotations, map spots and floors, plus generic string,
 * date, set, bitmap and no-argument notifications.
 */
package app.map.view;

import android.graphics.Bitmap;

import app.animation.AnimationSpec;
import map.regulation.RoadRegulation.DayNightMode;
import map.regulation.RoadRegulation.FollowMode;
import map.regulation.RoadRegulation.MapMode;
import map.regulation.RoadRegulation.TimeOffset;
import map.layer2.GuidanceState;
import map.layer2.LocationRequest2;
import map.layer2.PositionInfo;
import map.layer2.WeightedSpan;
import b.e.c.b.i.o.button.Button2;
import app.map.figure.Figure;
import app.map.overlay2.DraggableMarker;
import app.map.overlay2.OverlayGroup;
import overlay.route.RouteOverlay;
import map.overlay.trail.TrailRenderer;

import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.render.manager.administrativepolygon.NTAdministrativePolygonData;
import com.sysazo.components.map3.render.manager.annotation.NTAnnotationData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;
import com.sysazo.components.map3.render.manager.elevation.NTElevationCondition;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureErrorType;
import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureLineInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallCondition;
import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationData;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficCongestionData;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

public final class MapViewController {

    private final MapController controller;

    public MapViewController(MapController mapController) {
        if (mapController == null) {
            // A null controller fails here at construction rather than on a later delegated call,
            // so no other method checks for null.
            throw new RuntimeException();
        }
        this.controller = mapController;
    }

    public void setMapTouchListener(MapTouchListener l) {
        controller.setCompletionListener(l);
    }

    public void setMapModeListener(MapModeListener l) {
        controller.setStateListener(l);
    }

    public void setMapSizeListener(MapSizeListener l) {
        controller.setOnMapLayoutListener(l);
    }

    public void setMapInputListener(MapInputListener l) {
        controller.setOnMapTouchListener(l);
    }

    public void setCameraPosition(MapMode mode, DayNightMode theme) {
        controller.setPalette(mode, theme);
    }

    public void setRainfallCondition(NTRainfallCondition condition) {
        controller.setRainfallCondition(condition);
    }

    public void setDisplayDate(Date date) {
        controller.setRainfallDate(date);
    }

    /**
     * Sets follow mode to NONE with rotation disallowed before the move. Showing an area therefore
     * always leaves location following.
     */
    public void moveToLocation(com.sysazo.components.common.location.GeoArea box, GuidanceState edges, boolean animate, MapGestureListener l) {
        // lockMap and unlockMap bracket the whole sequence. resetMapState inside takes and
        // releases the lock again while it is held here.
        controller.lockMap();
        resetMapState();
        controller.setLocationMode(FollowMode.NONE, false);
        controller.moveToLocation(box, edges, animate, l);
        controller.unlockMap();
    }

    public void setScaleRange(float minBarWidth, float maxBarWidth) {
        controller.setScaleBarWidthRange(minBarWidth, maxBarWidth);
    }

    public void setCompassEnabled(boolean enabled) {
        controller.setScaleVisible(enabled);
    }

    public void setTrafficOverlay(Button2 style) {
        controller.setWeatherStyle(style);
    }

    public void rotateTo(float bearing, boolean animate, MapGestureListener listener) {
        controller.lockMap();
        resetMapState();
        controller.setTilt(bearing, animate, listener);
        controller.unlockMap();
    }

    /**
     * Only the follow mode changes under the lock. There is no resetMapState call, so no animation
     * cancel or state notice comes from this method.
     */
    public void setFollowMode(FollowMode mode, boolean allowRotate) {
        controller.lockMap();
        controller.setLocationMode(mode, allowRotate);
        controller.unlockMap();
    }

    public void addRouteOverlay(OverlayGroup route) {
        controller.setMapStyle(route);
    }

    /**
     * Like setFollowMode, this skips resetMapState and leaves the follow mode as it is before
     * applying the tracking state.
     */
    public void moveToPoint(LocationRequest2 spec, boolean animate) {
        controller.lockMap();
        controller.applyTrackingState(spec, animate);
        controller.unlockMap();
    }

    public void setZoomLevel(int level) {
        controller.setLocationIcon(level);
    }

    /**
     * Routes through setZoomRatio with a null listener, so that method's lock and reset apply. The
     * tilt value is passed as its first argument.
     */
    public void setTilt(float tilt, boolean checkBounds) {
        setZoomRatio(tilt, checkBounds, null);
    }

    public void setZoomRatio(float maxZoom, boolean d, MapGestureListener listener) {
        controller.lockMap();
        resetMapState();
        controller.setZoomRatio(maxZoom, d, listener);
        controller.unlockMap();
    }

    /**
     * Each camera method here calls this while already holding the lock, before applying its own
     * change. Called alone, it takes the lock itself.
     */
    public void resetMapState() {
        controller.lockMap();
        controller.cancelAnimations();
        controller.notifyStateChanged();
        controller.unlockMap();
    }

    public void zoomIn(boolean animate) {
        // Passes a null listener. zoomInAnimated in turn passes null as the first argument of
        // zoomInAround.
        zoomInAnimated(animate, null);
    }

    public void zoomInAnimated(boolean animate, MapGestureListener listener) {
        controller.lockMap();
        resetMapState();
        controller.zoomInAround(null, animate, listener);
        controller.unlockMap();
    }

    public void zoomOut(boolean animate) {
        // Mirrors zoomIn: a null listener here, and null as the first argument of zoomOutAround.
        zoomOutAnimated(animate, null);
    }

    public void zoomOutAnimated(boolean animate, MapGestureListener listener) {
        controller.lockMap();
        resetMapState();
        controller.zoomOutAround(null, animate, listener);
        controller.unlockMap();
    }

    public void addMarkerLayer(Figure figure) {
        controller.addOverlay(figure);
    }

    public void addPolylineLayer(DraggableMarker model) {
        controller.addMapStyleLayer(model);
    }

    public void addPolygonLayer(RouteOverlay note) {
        controller.addRouteOverlay(note);
    }

    public void addLabelLayer(TrailRenderer note) {
        controller.addTrafficLayer(note);
    }

    public void setBearing(float bearing) {
        controller.setStringRatio(bearing);
    }

    /**
     * x and y are screen coordinates. The controller maps them to a geographic location.
     */
    public NTGeoLocation screenToGeoLocation(float x, float y) {
        return controller.toWorldPoint(x, y);
    }

    public NTGeoLocation getCenterLocation() {
        NTGeoLocation center;
        center = controller.getCenter();
        return center;
    }

    public float getBearing() {
        return controller.getRotation();
    }

    public WeightedSpan getVisibleRegion() {
        return controller.buildCameraParams();
    }

    public float getTilt() {
        return controller.getTilt();
    }

    public FollowMode getFollowMode() {
        return controller.getLocationMode();
    }

    /**
     * True when the current zoom is at or above the maximum.
     */
    public boolean isAtMaxZoom() {
        // Example: maximum 18 and zoom 18 gives true, zoom 19 gives true, and zoom 17 gives false.
        return controller.getMaxZoom() <= controller.getZoom();
    }

    /**
     * True when the current zoom is at or below the minimum; the same inclusive comparison as
     * isAtMaxZoom.
     */
    public boolean isAtMinZoom() {
        // Example: minimum 3 and zoom 3 gives true, zoom 2 gives true, and zoom 4 gives false.
        return controller.getMinZoom() >= controller.getZoom();
    }

    public void moveCameraTo(PositionInfo p, AnimationSpec a, MapGestureListener l) {
        controller.lockMap();
        resetMapState();
        // The follow mode is adjusted only when something is already being followed. With NONE,
        // the camera state is applied with no mode change.
        FollowMode mode = controller.getLocationMode();
        if (mode != FollowMode.NONE) {
            // Example: if p has a location, following stops with NONE. If p has no location and
            // speed 40, the mode becomes FOLLOW. If p has no location and its speed equals
            // Float.MIN_VALUE, the mode is left unchanged.
            if (p.getLocation() != null) {
                controller.setLocationMode(FollowMode.NONE, false);
            } else if (p.getSpeed() != Float.MIN_VALUE) {
                controller.setLocationMode(FollowMode.FOLLOW, false);
            }
        }
        // Applied after any mode change, still under the same lock, so the new mode is already set
        // when the camera state is applied.
        controller.applyCameraState(p, a, l);
        controller.unlockMap();
    }

    public void removeMarkerLayer(Figure figure) {
        controller.removeOverlay(figure);
    }

    public void removePolylineLayer(DraggableMarker model) {
        controller.removeMapStyleLayer(model);
    }

    public void removePolygonLayer(RouteOverlay note) {
        controller.removeRouteLayer(note);
    }

    public void setTrafficVisible(boolean enabled) {
        controller.setAnnotationAnimationEnabled(enabled);
    }

    public void setIndoorVisible(boolean enabled) {
        controller.setBuildingVisible(enabled);
    }

    public void moveToGeoLocation(NTGeoLocation point, boolean animate) {
        moveToGeoLocationAnimated(point, animate, null);
    }

    public void moveToGeoLocationAnimated(NTGeoLocation point, boolean animate, MapGestureListener listener) {
        controller.lockMap();
        resetMapState();
        // As in moveToLocation, any follow mode is dropped to NONE without rotation before the
        // center moves.
        controller.setLocationMode(FollowMode.NONE, false);
        controller.moveCenterTo(point, animate, listener);
        controller.unlockMap();
    }

    public void rotateToAnimated(float tilt, boolean animate, MapGestureListener listener) {
        controller.lockMap();
        resetMapState();
        // An active follow mode is reduced to FOLLOW with rotation disallowed before the bearing
        // is set. NONE stays NONE.
        if (controller.getLocationMode() != FollowMode.NONE) {
            controller.setLocationMode(FollowMode.FOLLOW, false);
        }
        // The float argument goes in as the bearing, with null for the second argument.
        controller.setBearing(tilt, null, animate, listener);
        controller.unlockMap();
    }

    public void setMapStyle(TimeOffset offset) {
        controller.setRainfallTime(offset);
    }

    public void setElevationCondition(NTElevationCondition condition) {
        controller.setElevationCondition(condition);
    }

    public void setBuildingVisible(boolean enabled) {
        controller.setLandmark3DVisible(enabled);
    }

    /**
     * Changing the minimum zoom index follows the camera pattern: animations are reset under the
     * lock first.
     */
    public void setMinZoomIndex(int minZoomIndex) {
        controller.lockMap();
        resetMapState();
        controller.setMinZoomIndex(minZoomIndex);
        controller.unlockMap();
    }

    // -----------------------------------------------------
    // Callback
    // -----------------------------------------------------

    public interface GeoJsonFigureCallback {
       void onFigure(NTGeoJsonFigureCondition condition, JsonObject properties, NTGeoLocation location);
    }

    /**
     * Receives GeoJSON figure results for one condition. The line and multi-line callbacks return
     * line-info lists for the coordinates they are given. Rects and errors are reported with no
     * return value, and onComplete signals that the condition is finished.
     */
    public interface GeoJsonFigureListener {

        List<NTGeoJsonFigureLineInfo> onLineInfo(NTGeoJsonFigureCondition condition, List<NTGeoLocation> list, JsonObject metadata);

        /**
         * Each inner list holds the points of one line, and the whole list forms one multi-line
         * figure.
         */
        List<NTGeoJsonFigureLineInfo> onMultiLineInfo(NTGeoJsonFigureCondition condition, List<List<NTGeoLocation>> list, JsonObject metadata);

        void onRect(NTGeoJsonFigureCondition condition, NTGeoRect rect, JsonObject metadata);

        /**
         * Reports a failure for the given condition as an NTGeoJsonFigureErrorType value.
         */
        void onError(NTGeoJsonFigureCondition condition, NTGeoJsonFigureErrorType errorType);

        void onComplete(NTGeoJsonFigureCondition condition);
    }

    public interface BusRouteListener {
        void onTap(NTBusRouteData data);
    }

    /**
     * Supplies line info for a bus route's data. BusRouteListener, by contrast, only reports taps.
     */
    public interface BusRouteCallback {

        NTBusRouteLineInfo getLineInfo(NTBusRouteData data);
    }

    public interface AdministrativePolygonListener {
        void onPolygon(String name, NTAdministrativePolygonData data);
    }

    public interface DefinedRegulationListener {
        void onDefinedRegulation(NTGeoLocation geoLocation, NTDefinedRegulationData data);
    }

    public interface TrafficListener {

        void onCongestion(NTTrafficCongestionData congestionData, NTGeoLocation location);

        void onRegulation(NTTrafficRegulationData trafficRegulations);
    }

    public interface AnnotationListener {

        void onAnnotationTap(NTAnnotationData data);
    }

    public interface RoadRegulationListener {
        void onRoadRegulation(NTRoadRegulationData data);
    }

    public interface MapSpotLetteringListener {
        /**
         * A grouped click delivers all spots in the group together with a GeoArea position. A
         * single click delivers one spot's data.
         */
        void onGroupedMapSpotLetteringClick(List<NTMapSpotData> mapSpots, com.sysazo.components.common.location.GeoArea position);
        void onMapSpotLetteringClick(NTMapSpotData info);
    }

    public interface GeoLocationClickListener {

        void onClick(JsonObject data, NTGeoLocation location);
    }

    public interface FloorDataListener {
        /**
         * Delivers floor data as an array, one entry per floor record.
         */
        void onFloorData(NTFloorData[] floorData);
    }

    public interface StringListener {
        void onString(String name);
    }

    public interface DateListener {

        void onDate(Date date);
    }

    public interface VoidListener {
        void onEvent();
    }

    public interface LinkedSetListener {
        /**
         * The LinkedHashSet keeps the strings in insertion order as delivered.
         */
        void onChanged(LinkedHashSet<String> set);
    }

    public interface BitmapListener {
        void onBitmap(Bitmap bitmap);
    }

}
