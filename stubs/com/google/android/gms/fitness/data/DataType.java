/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * DataType names a kind of Fit data and the fields of its data points.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A kind of Fit data. Data types are constants and compare by identity.
 */
public final class DataType {

    /** Steps taken since the previous data point, as the step sensor reports them. */
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType(Field.FIELD_STEPS);

    /** Step deltas summed over a time range, as history aggregation answers them. */
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType(Field.FIELD_STEPS);

    /**
     * With no name and no equals, the two step types here differ only by identity, while Play
     * services' DataType compares by name and fields.
     */
    private final List<Field> fields;

    private DataType(Field... fields) {
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    /**
     * The fields of this type's data points, in the order of their values.
     */
    public List<Field> getFields() {
        return fields;
    }
}
