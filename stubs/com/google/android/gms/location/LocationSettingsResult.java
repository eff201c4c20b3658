/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * LocationSettingsResult is the outcome of a location settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

/**
 * The outcome of a location settings check.
 */
public final class LocationSettingsResult {

    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
