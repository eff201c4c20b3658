/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * Value is one field value of a data point.
 */
package com.google.android.gms.fitness.data;

/**
 * One field value of a data point.
 */
public final class Value {

    private final int value;

    public Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
