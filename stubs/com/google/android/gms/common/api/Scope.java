/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * Scope is an OAuth scope a client asks for; the stand-in grants every scope.
 */
package com.google.android.gms.common.api;

/**
 * An OAuth scope requested by a client.
 */
public final class Scope {

    /**
     * The stand-in grants every scope, so the scope's URI is not kept.
     */
    public Scope(String scopeUri) {
    }
}
