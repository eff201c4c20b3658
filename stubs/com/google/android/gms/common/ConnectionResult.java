/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * ConnectionResult is the outcome of connecting a GoogleApiClient; in the stand-in Play services
 * counts as present, so connecting always succeeds.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Outcome of a connection attempt or of the Play services availability check.
 */
public final class ConnectionResult {

    /** Connected, or Play services is available. */
    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    /**
     * The stand-in never fails a connection, so there is never anything for the user to resolve.
     */
    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Would open the screen that resolves a failed connection; there is none (see
     * {@link #hasResolution()}), so this does nothing.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
