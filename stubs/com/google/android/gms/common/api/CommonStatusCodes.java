/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * CommonStatusCodes holds the status codes the stand-in answers with.
 */
package com.google.android.gms.common.api;

/**
 * Status codes shared by all Play services APIs.
 */
public class CommonStatusCodes {

    /** The call succeeded. */
    public static final int SUCCESS = 0;

    /** The call needs the user to act; {@link Status#startResolutionForResult} starts that. */
    public static final int RESOLUTION_REQUIRED = 6;

    protected CommonStatusCodes() {
    }
}
