/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * LocationServices is the entry point to fused location and the location settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * The location APIs: the name to add to a GoogleApiClient and the objects to call.
 */
public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
