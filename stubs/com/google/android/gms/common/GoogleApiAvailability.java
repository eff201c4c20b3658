/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * GoogleApiAvailability reports whether Play services is on the device: in the stand-in it is.
 */
package com.google.android.gms.common;

import android.content.Context;

/**
 * Checks whether Play services can be used.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Play services counts as present, so the answer is always {@link ConnectionResult#SUCCESS}.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored. The real method uses it to check the installed Play services
        // package.
        return ConnectionResult.SUCCESS;
    }
}
