/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * DataSet is a list of data points.
 */
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/**
 * Data points of one data type.
 */
public final class DataSet {

    private final List<DataPoint> dataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        this.dataPoints = Collections.unmodifiableList(dataPoints);
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
