/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * DataSourcesRequest asks which data sources produce the given data types.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asks for the data sources of some data types.
 */
public final class DataSourcesRequest {

    private final List<DataType> dataTypes;

    private DataSourcesRequest(List<DataType> dataTypes) {
        this.dataTypes = dataTypes;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public static final class Builder {

        private List<DataType> dataTypes = Collections.emptyList();

        /**
         * Raw or derived sources; the stand-in's device has one step source, which answers both.
         */
        public Builder setDataSourceTypes(int... dataSourceTypes) {
            return this;
        }

        public Builder setDataTypes(DataType... dataTypes) {
            this.dataTypes = Arrays.asList(dataTypes);
            return this;
        }

        public DataSourcesRequest build() {
            return new DataSourcesRequest(dataTypes);
        }
    }
}
