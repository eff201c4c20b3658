/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * DataReadResult holds the buckets of a history read.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;

import java.util.Collections;
import java.util.List;

/**
 * The buckets of a bucketed history read, in time order.
 */
public final class DataReadResult {

    private final List<Bucket> buckets;

    public DataReadResult(List<Bucket> buckets) {
        this.buckets = Collections.unmodifiableList(buckets);
    }

    public List<Bucket> getBuckets() {
        return buckets;
    }
}
