/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * DataReadRequest asks the history for one data type over a time range, aggregated in buckets.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

/**
 * Asks the history for the points of an input data type within a time range, summed per time
 * bucket into an output (aggregate) data type.
 */
public final class DataReadRequest {

    private final long startTimeMillis;
    private final long endTimeMillis;
    private final long bucketDurationMillis;
    private final DataType inputDataType;
    private final DataType aggregateDataType;

    private DataReadRequest(Builder builder) {
        startTimeMillis = builder.startTimeMillis;
        endTimeMillis = builder.endTimeMillis;
        bucketDurationMillis = builder.bucketDurationMillis;
        inputDataType = builder.inputDataType;
        aggregateDataType = builder.aggregateDataType;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    /**
     * Length of one bucket; 0 when no bucketing was asked for (then the range is one bucket).
     */
    public long getBucketDurationMillis() {
        return bucketDurationMillis;
    }

    public DataType getInputDataType() {
        return inputDataType;
    }

    public DataType getAggregateDataType() {
        return aggregateDataType;
    }

    public static final class Builder {

        private long startTimeMillis;
        private long endTimeMillis;
        private long bucketDurationMillis;
        private DataType inputDataType;
        private DataType aggregateDataType;

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            startTimeMillis = timeUnit.toMillis(start);
            endTimeMillis = timeUnit.toMillis(end);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            bucketDurationMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder aggregate(DataType inputDataType, DataType aggregateDataType) {
            this.inputDataType = inputDataType;
            this.aggregateDataType = aggregateDataType;
            return this;
        }

        /**
         * @throws IllegalStateException when no valid time range was set
         */
        public DataReadRequest build() {
            // Only the time range is checked here; Play services' build also throws when no data
            // type or source was added to read or aggregate.
            if (startTimeMillis <= 0 || endTimeMillis < startTimeMillis) {
                throw new IllegalStateException("Invalid time range");
            }
            return new DataReadRequest(this);
        }
    }
}
