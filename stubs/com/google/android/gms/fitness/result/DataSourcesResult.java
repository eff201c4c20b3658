/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * DataSourcesResult lists the data sources found.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSource;

import java.util.Collections;
import java.util.List;

/**
 * The data sources that matched a DataSourcesRequest.
 */
public final class DataSourcesResult {

    private final List<DataSource> dataSources;

    public DataSourcesResult(List<DataSource> dataSources) {
        this.dataSources = Collections.unmodifiableList(dataSources);
    }

    public List<DataSource> getDataSources() {
        return dataSources;
    }
}
