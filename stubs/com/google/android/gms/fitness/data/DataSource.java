/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * DataSource is a producer of Fit data, such as the device's step sensor.
 */
package com.google.android.gms.fitness.data;

/**
 * A producer of data points of one data type.
 */
public final class DataSource {

    private final DataType dataType;

    public DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }
}
