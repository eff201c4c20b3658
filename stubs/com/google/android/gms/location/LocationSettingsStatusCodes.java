/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * LocationSettingsStatusCodes holds the location settings check's own status code.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Status codes of the location settings check.
 */
public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    /** The settings cannot be changed to satisfy the requests (e.g. the device has no GPS). */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
