/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * OnDataPointListener receives live sensor data points.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataPoint;

/**
 * Receives the data points of a sensor registered with SensorsApi.add, on the main thread.
 */
public interface OnDataPointListener {

    void onDataPoint(DataPoint dataPoint);
}
