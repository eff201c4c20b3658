/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * Field names one value of a data point.
 */
package com.google.android.gms.fitness.data;

/**
 * One value of a data type's data points.
 */
public final class Field {

    /** Number of steps. */
    public static final Field FIELD_STEPS = new Field();

    private Field() {
    }
}
