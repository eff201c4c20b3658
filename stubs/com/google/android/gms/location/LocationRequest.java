/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * LocationRequest says how often and how precisely locations are wanted.
 */
package com.google.android.gms.location;

/**
 * How locations are wanted. The stand-in's locations come as they are fed, so only the priority
 * matters (to the location settings check).
 */
public final class LocationRequest {

    /** Wants the most precise locations (GPS). */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Starts at 0 when never set, whereas Play services' LocationRequest defaults to
     * PRIORITY_BALANCED_POWER_ACCURACY.
     */
    private int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }
}
