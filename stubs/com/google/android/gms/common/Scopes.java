/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * Scopes holds the OAuth scope the app asks for.
 */
package com.google.android.gms.common;

/**
 * OAuth scope names.
 */
public final class Scopes {

    /** Read access to the user's Fit activity data. */
    public static final String FITNESS_ACTIVITY_READ = "https://www.googleapis.com/auth/fitness.activity.read";

    private Scopes() {
    }
}
