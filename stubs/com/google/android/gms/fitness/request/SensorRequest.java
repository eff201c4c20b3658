/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * SensorRequest asks for the live data points of one data type.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

/**
 * Asks for the live data points of one data type. The sensor's points arrive as they are fed
 * (SensorsApi.feedStepCountDelta), so sampling rate and accuracy change nothing.
 */
public final class SensorRequest {

    private final DataType dataType;

    private SensorRequest(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static final class Builder {

        private DataType dataType;

        public Builder setDataSource(DataSource dataSource) {
            if (dataType == null) {
                dataType = dataSource.getDataType();
            }
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setAccuracyMode(int accuracyMode) {
            return this;
        }

        public Builder setSamplingRate(long interval, TimeUnit timeUnit) {
            return this;
        }

        /**
         * A null data type passes here, where Play services throws unless setDataSource or
         * setDataType was called.
         */
        public SensorRequest build() {
            return new SensorRequest(dataType);
        }
    }
}
