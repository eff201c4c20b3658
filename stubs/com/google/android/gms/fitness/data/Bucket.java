/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * Bucket holds the aggregated data sets of one time slice of a history read.
 */
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/**
 * The data sets of one time slice of a bucketed history read.
 */
public final class Bucket {

    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
