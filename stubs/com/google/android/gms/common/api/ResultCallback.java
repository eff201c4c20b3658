/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * ResultCallback receives the result of a PendingResult.
 */
package com.google.android.gms.common.api;

/**
 * Receives a call's result on the main thread.
 */
public interface ResultCallback<R> {

    void onResult(R result);
}
