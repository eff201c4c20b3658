/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * LocationListener receives fused location updates.
 */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives the fused locations requested through FusedLocationProviderApi, on the main thread.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
