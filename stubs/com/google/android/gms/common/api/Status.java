/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * Status is the outcome of a Play services call, with an optional screen that resolves it.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Outcome of a call: a status code from {@link CommonStatusCodes} (or an API's own codes), and,
 * for {@link CommonStatusCodes#RESOLUTION_REQUIRED}, the screen where the user can resolve it.
 */
public final class Status {

    private final int statusCode;
    private final Intent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, Intent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public boolean isSuccess() {
        return statusCode == CommonStatusCodes.SUCCESS;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Opens the resolution screen; its result comes back to the activity's onActivityResult with
     * requestCode. Does nothing when the status has no resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            // The resolution here is an Intent started with startActivityForResult. The real class
            // holds a PendingIntent and starts its IntentSender.
            activity.startActivityForResult(resolution, requestCode);
        }
    }
}
