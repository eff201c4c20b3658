/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * Api names a Play services API a GoogleApiClient is built with; every API counts as present.
 */
package com.google.android.gms.common.api;

/**
 * One Play services API (Fitness, location, activity recognition, Plus). It carries nothing: in
 * the stand-in every API is available to every client.
 */
public final class Api {
}
