/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * HistoryApi answers from the step data points the device's sensor was fed
 * ({@link SensorsApi#feedStepCountDelta}); with none fed, the history is empty.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The recorded history of the device's data.
 */
public class HistoryApi {

    private static final List<DataPoint> history = new CopyOnWriteArrayList<>();

    HistoryApi() {
    }

    static void record(DataPoint dataPoint) {
        history.add(dataPoint);
    }

    /**
     * Today's total of dataType (from local midnight): one point summing today's points and
     * spanning them, or an empty data set when today has none.
     */
    public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
        // The client argument is ignored; the real call is made through the client.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long dayStart = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long dayEnd = calendar.getTimeInMillis() - 1;

        DataSet total = sum(dataType, dayStart, dayEnd, dataType);
        return new PendingResult<>(new DailyTotalResult(new Status(CommonStatusCodes.SUCCESS), total));
    }

    /**
     * The request's time range cut into buckets; each bucket holds one data set with one point of
     * the aggregate type summing the input points that start in it, or an empty set.
     */
    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        long start = request.getStartTimeMillis();
        long end = request.getEndTimeMillis();
        long duration = request.getBucketDurationMillis() > 0
                ? request.getBucketDurationMillis() : end - start + 1;

        List<Bucket> buckets = new ArrayList<>();
        for (long bucketStart = start; bucketStart <= end; bucketStart += duration) {
            long bucketEnd = Math.min(bucketStart + duration - 1, end);
            DataSet dataSet = sum(request.getInputDataType(), bucketStart, bucketEnd,
                    request.getAggregateDataType());
            buckets.add(new Bucket(Collections.singletonList(dataSet)));
        }
        return new PendingResult<>(new DataReadResult(buckets));
    }

    /**
     * Sums the points of inputType that start within [from, to] into one point of outputType
     * that spans them; an empty data set when there are none.
     */
    private static DataSet sum(DataType inputType, long from, long to, DataType outputType) {
        List<Field> fields = inputType.getFields();
        int[] sums = new int[fields.size()];
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        for (DataPoint dataPoint : history) {
            long pointStart = dataPoint.getStartTime(TimeUnit.MILLISECONDS);
            if (dataPoint.getDataType() != inputType || pointStart < from || pointStart > to) {
                continue;
            }
            for (int i = 0; i < sums.length; i++) {
                sums[i] += dataPoint.getValue(fields.get(i)).asInt();
            }
            first = Math.min(first, pointStart);
            last = Math.max(last, dataPoint.getEndTime(TimeUnit.MILLISECONDS));
        }
        if (first == Long.MAX_VALUE) {
            return new DataSet(Collections.<DataPoint>emptyList());
        }
        return new DataSet(Collections.singletonList(new DataPoint(outputType, first, last, sums)));
    }
}
