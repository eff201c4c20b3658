/*
 * Keeps the latest location, bearing and moving flag reported by a LocationSource so other code
 * can poll them through the getters. On each resume, once the location permission check passes, it
 * asks for one fix and adds a continuous callback. Both write into the same fields, so whichever
 * reports later wins. Pause stops updates and detach destroys the source.
 */
package app.map.overlay3;

import android.Manifest;

import app.location.provider.LocationSource;
import app.map.nav.MapHostContext;
import permissions.dispatcher.PermissionUtils;

import com.sysazo.components.common.location.NTGeoLocation;

public class LocationTracker extends MapComponent {

    private LocationSource locationManager;
    private NTGeoLocation location;
    private float bearing;
    private boolean moving;

    /**
     * The injected source is driven by this tracker's lifecycle from here on: pause stops its
     * updates and detach destroys it.
     */
    public LocationTracker(MapHostContext appViewInterruptor, LocationSource locationSource) {
        super(appViewInterruptor);
        this.locationManager = locationSource;
    }

    /**
     * When no fix is available nothing changes, so getLocation keeps returning the previous value,
     * or null if none has arrived yet.
     */
    private LocationSource.OneShotCallback createLocationListener() {
        return new LocationSource.OneShotCallback() {
            @Override
            public void onUnavailable() {
            }

            @Override
            public void onLocation(NTGeoLocation location) {
                LocationTracker.this.location = location;
            }
        };
    }

    private LocationSource.ContinuousCallback createFullListener() {
        return new LocationSource.ContinuousCallback() {
            @Override
            public void onLocationUpdate(NTGeoLocation location, float bearing, boolean moving) {
                LocationTracker.this.location = location;
                LocationTracker.this.bearing = bearing;
                LocationTracker.this.moving = moving;
            }
        };
    }

    @Override
    public void onAttach() {
        host.getLifecycleManager();
    }

    @Override
    public void onDetach() {
        locationManager.destroy();
        super.onDetach();
    }

    @Override
    public void onPause() {
        locationManager.stopUpdates();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the permission check fails, no request or callback is registered. The fields then
        // keep their last values, which are null, 0 and false before any update.
        if (!PermissionUtils.hasSelfPermissions(host, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }

        locationManager.requestLocation(createLocationListener());
        // Each resume adds a fresh continuous callback, and onPause relies on stopUpdates to halt
        // them.
        locationManager.addCallback(createFullListener());
    }

    public float getBearing() {
        return bearing;
    }

    public NTGeoLocation getLocation() {
        if (location != null) {
            return location;
        } else {
            return null;
        }
    }

    public boolean isMoving() {
        return moving;
    }
}
