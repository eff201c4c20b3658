/*
 * Draws the user's position marker with an accuracy circle and a swept-path trail, and tracks fix
 * state and follow mode. onAttach creates the marker and trail and hands them to the
 * MapViewController. updateLocation then adds each position to the trail, replaces the current
 * LocationRequest2, moves the camera and notifies listeners. updateFix switches the marker icon
 * between success and failure, and onPause stores the last real position in MapPreferences. Most
 * methods use fields set in onAttach, so it must run first.
 */
package app.map.overlay3;

import android.graphics.PointF;
import android.support.v4.content.ContextCompat;

import app.map.marker.MarkerType;
import app.map.nav.MapHostContext;
import map.overlay.trail.TrailRenderer;
import app.map.overlay2.OverlayGroup;
import app.map.prefs.MapPreferences;
import map.regulation.RoadRegulation;
import map.layer2.LocationRequest2;
import map.layer2.PaintStyle;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;

import java.util.LinkedList;
import java.util.List;

public class MyLocationLayer extends MapComponent {
    private LocationRequest2 locationProvider;
    private MapViewController overlayManager;
    private OverlayGroup marker;
    public GpsState gpsState = GpsState.GPS_INIT;
    private boolean following;
    private final List<MyLocationListener> listeners = new LinkedList<>();
    private TrailRenderer sweptPathLayer;
    private PaintStyle accuracyCircle;

    /**
     * The accuracy-circle style is built once here from three color resources and reused for the
     * marker created in onAttach.
     */
    public MyLocationLayer(MapHostContext appViewInterruptor) {
        super(appViewInterruptor);

        int circleColor = ContextCompat.getColor(appViewInterruptor, R.color.map_accuracy_circle_center_color);
        int color2 = ContextCompat.getColor(appViewInterruptor, R.color.map_accuracy_circle_around_color);
        int edgeColor = ContextCompat.getColor(appViewInterruptor, R.color.map_accuracy_circle_edge_color);


        PaintStyle.Builder styleBuilder = PaintStyle.builder();
        styleBuilder.setFillColor(circleColor);
        styleBuilder.setStrokeColor(color2);
        styleBuilder.setLineColor(edgeColor);
        accuracyCircle = styleBuilder.build();

    }

    /**
     * GPS_INIT and GPS_FAIL share the failure icon, so the marker looks failed until the first
     * successful fix. -1 is returned only if a state falls through the switch.
     */
    private static int iconForState(GpsState gpsState) {
        switch (gpsState) {
            case GPS_INIT:
                return R.drawable.map_my_location_fail;
            case GPS_SUCCESS:
                return R.drawable.map_my_location_success;
            case GPS_FAIL:
                return R.drawable.map_my_location_fail;
        }
        return -1;
    }

    private GpsState stateForFix(boolean fix) {
        return fix ? GpsState.GPS_SUCCESS : GpsState.GPS_FAIL;
    }

    /**
     * True when the fix result maps to a state other than the current one. From GPS_INIT,
     * updateFix(false) gives GPS_FAIL, which counts as a change even though the icon stays the
     * same.
     */
    private boolean stateChanged(boolean active) {
        final GpsState newState = stateForFix(active);
        return gpsState != newState;
    }

    @Override
    public void onAttach() {
        this.overlayManager = host.getRouteSearchController();
        // A default request, so getLocationProvider and onPause have a value before the first
        // updateLocation.
        this.locationProvider = LocationRequest2.builder().build();
        this.following = false;
        this.marker = new OverlayGroup(host);
        this.marker.setMirrored(true);
        this.marker.setLayout(RoadRegulation.Alignment.CENTER);
        this.marker.setModelOffset(new PointF(0, 0));
        this.marker.setNormalResource(iconForState(gpsState));
        this.marker.setZIndex(MarkerType.MY_LOCATION.zOrder);
        this.marker.setStyle(accuracyCircle);
        this.marker.setExpanded(true);
        overlayManager.addRouteOptions(marker);

        sweptPathLayer = new TrailRenderer(host);
        sweptPathLayer.setMarkerId(R.drawable.map_swept_path);
        overlayManager.addPolygon(sweptPathLayer);
    }

    @Override
    public void onPause() {
        super.onPause();

        // remember the last known position unless it is still the empty one
        final NTGeoLocation location = locationProvider.getLocation();
        if (location.existValue()) {
            final MapPreferences scalars = MapPreferences.getInstance(host);
            scalars.setDefaultPosition(location);
        }
    }

    /**
     * Listeners are kept in a list, so adding the same one twice makes it notified twice, and
     * removeListener drops one occurrence.
     */
    public void addListener(MyLocationListener listener) {
        listeners.add(listener);
    }

    public LocationRequest2 getLocationProvider() {
        return locationProvider;
    }

    public boolean isFollowing() {
        return following;
    }

    public void removeListener(MyLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Follow mode is set on every call, but the icon is reset only when the state actually
     * changes, so repeated successes leave the marker untouched.
     */
    public void updateFix(boolean success) {
        setFollowing(success);
        if (stateChanged(success)) {
            gpsState = stateForFix(success);
            marker.setNormalResource(iconForState(gpsState));
        }
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * setClickable shows or hides the marker's sprite, so a hidden marker is neither drawn nor
     * tapped.
     */
    public void setMarkerVisible(boolean visible) {
        this.marker.setClickable(visible);
    }

    public void setSweptPathVisible(boolean visible) {
        this.sweptPathLayer.setVisible(visible);
    }

    public void updateLocation(NTGeoLocation location, float bearing, float speed) {
        // Compared against the previous request's getMinTime before the request is replaced below,
        // since the bearing is stored there. From 90, a new bearing of 95 gives false and 100
        // gives true.
        final boolean bearingUpdated = Math.abs(locationProvider.getMinTime() - bearing) >= 10.f;
        sweptPathLayer.addPoint(location);

        LocationRequest2.LocationRequestBuilder builder = LocationRequest2.builder();
        builder.setLocation(location);
        // The bearing is carried in the request's min-time slot, which is what getMinTime is
        // compared against on the next update.
        builder.setMinTime(bearing);
        // -2.1474836E09F means no value was given
        if (speed != -2.1474836E09F) {
            builder.setMinDistance(speed);
        }

        LocationRequest2 request = builder.build();
        // The camera gets the new request and the flag first; locationProvider is replaced
        // afterwards, so onPause and getLocationProvider then see the latest request.
        overlayManager.setCameraLocation(request, bearingUpdated);
        locationProvider = request;

        // Listeners are called synchronously on the caller's thread, in the order they were added.
        for (MyLocationListener listener : this.listeners) {
            listener.onLocationChanged(location, bearing);
        }
    }

    public interface MyLocationListener {
        void onLocationChanged(NTGeoLocation location, float bearing);
    }

    public enum GpsState {
        GPS_INIT,
        GPS_SUCCESS,
        GPS_FAIL
    }
}
