/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * FusedLocationProviderApi answers from the locations fed by a run or a test through
 * {@link FusedLocationProviderApi#feedLocation}; the stand-in invents none.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fused locations: the last location fed, and updates to listeners registered through a client
 * that is still connected.
 */
public class FusedLocationProviderApi {

    private static final Map<LocationListener, GoogleApiClient> registrations = new ConcurrentHashMap<>();

    private static volatile Location lastLocation;

    FusedLocationProviderApi() {
    }

    /**
     * The device gets a location fix. It becomes the last location and goes, on the main thread,
     * to each registered listener.
     */
    public static void feedLocation(final Location location) {
        lastLocation = location;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<LocationListener, GoogleApiClient> registration : registrations.entrySet()) {
                    // A disconnected client's listeners are dropped, as Play services drops them.
                    if (!registration.getValue().isConnected()) {
                        registrations.remove(registration.getKey());
                    } else {
                        registration.getKey().onLocationChanged(location);
                    }
                }
            }
        });
    }

    /**
     * The last location fed, or null when there is none.
     */
    public Location getLastLocation(GoogleApiClient client) {
        return lastLocation;
    }

    /**
     * Sends later locations to listener. Locations come as they are fed, so the request's
     * intervals change nothing.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        // Returns nothing and always calls back on the main thread here, where Play services
        // returns a PendingResult<Status> and calls back on the looper of the thread that asked.
        registrations.put(listener, client);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        registrations.remove(listener);
    }
}
