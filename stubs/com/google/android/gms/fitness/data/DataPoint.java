/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * DataPoint is one reading: a data type, a time range and one value per field.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * One reading of a data type over a time range, e.g. a step delta from the step sensor.
 */
public final class DataPoint {

    private final DataType dataType;
    private final long startTimeMillis;
    private final long endTimeMillis;
    private final int[] values;

    /**
     * @param values one value per field of dataType, in the order of {@link DataType#getFields()}
     */
    public DataPoint(DataType dataType, long startTimeMillis, long endTimeMillis, int... values) {
        this.dataType = dataType;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.values = values.clone();
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        // A field not of this data type gives index -1 here and so an
        // ArrayIndexOutOfBoundsException, where Play services throws IllegalArgumentException.
        return new Value(values[dataType.getFields().indexOf(field)]);
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startTimeMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endTimeMillis, TimeUnit.MILLISECONDS);
    }
}
