/*
 * Reads the total step count for one calendar day from the Google Fit History API and also reports
 * the first data point it finds through SyncRequest. The static fetchStepsOn builds, connects and
 * disconnects its own client on every call. In contrast, connect returns an instance holding a
 * connected client that getStepsOn reuses until disconnect is called. Both paths end in
 * readStepsOn, which returns -1 when the client is not connected or the request cannot be built, 0
 * when no step data exists, and otherwise the step value of the first non-empty data set.
 */
package com.sysazo.tracking.steps;

import android.content.Context;

import app.common.DateFormatType;
import app.common.SyncRequest;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryStepReader {

    /**
     * Client with only the History API added; it is built once in the constructor and shared by
     * getStepsOn and disconnect.
     */
    private final GoogleApiClient client;

    private HistoryStepReader(Context context) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(Fitness.HISTORY_API);
        client = builder.build();
    }

    public static HistoryStepReader connect(Context context) {
        HistoryStepReader reader = new HistoryStepReader(context);
        // blockingConnect waits up to 60 seconds and cannot run on the main thread; its result is
        // not checked here, so a failed connection only shows up later as -1 from getStepsOn.
        reader.client.blockingConnect(60, TimeUnit.SECONDS);
        return reader;
    }

    private static int readStepsOn(GoogleApiClient client, Date date) {
        if (!client.isConnected()) {
            return -1;
        }

        // The range starts at 00:00:00 of the given date in the device's default time zone,
        // whatever time of day the date carried.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long startTime = cal.getTimeInMillis();

        // The range ends at 23:59:59 of the same day, so with one-day buckets the read yields at
        // most one bucket holding the day's aggregated total.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        long endTime = cal.getTimeInMillis();

        DataReadRequest request;
        try {
            DataReadRequest.Builder builder = new DataReadRequest.Builder();
            builder.setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS);
            builder.bucketByTime(1, TimeUnit.DAYS);
            builder.aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA);

            request = builder.build();
        } catch (IllegalStateException e) {
            return -1;
        }

        // Waits up to one minute for the read, so together with the connect timeout a single
        // fetchStepsOn call can block for about two minutes.
        DataReadResult res = Fitness.HistoryApi.readData(client, request).await(1, TimeUnit.MINUTES);
        List<Bucket> buckets = res.getBuckets();
        // No buckets means no step data for the day, reported as 0, which callers can tell apart
        // from -1 for a connection or request failure.
        if (buckets.isEmpty()) {
            return 0;
        }

        // Only the first data point of the first non-empty data set is used; because the range
        // fits one daily bucket, that point is the aggregated day total.
        for (Bucket bucket : buckets) {
            List<DataSet> dataSets = bucket.getDataSets();
            for (DataSet dataSet : dataSets) {
                List<DataPoint> dataPoints = dataSet.getDataPoints();
                if (dataPoints.isEmpty()) {
                    continue;
                }

                DataPoint dataPoint = dataPoints.get(0);
                SyncRequest.newStepCount().send("staticHistory",
                        dataPoints.get(0).getValue(Field.FIELD_STEPS).asInt(),
                        DateFormatType.HHmmssSSS.formatMillis(dataPoint.getStartTime(TimeUnit.MILLISECONDS)),
                        DateFormatType.HHmmssSSS.formatMillis(dataPoint.getEndTime(TimeUnit.MILLISECONDS)));
                return dataPoints.get(0).getValue(Field.FIELD_STEPS).asInt();
            }
        }

        return 0;
    }

    /**
     * 特定の日の歩数を取得する。
     */
    public static int fetchStepsOn(Context context, Date date) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addApi(Fitness.HISTORY_API);
        GoogleApiClient client = builder.build();

        // Stays 0 only if neither branch runs; a failed connection within 60 seconds gives -1.
        int steps = 0;
        ConnectionResult connectionResult = client.blockingConnect(60, TimeUnit.SECONDS);
        if (connectionResult.isSuccess()) {
            steps = readStepsOn(client, date);
        } else {
            steps = -1;
        }

        // Disconnects on both branches, so every call releases the client it built.
        client.disconnect();
        return steps;
    }

    public void disconnect() {
        client.disconnect();
    }

    /**
     * 特定の日の歩数を取得する。
     */
    public int getStepsOn(Date date) {
        // Relies on the client connected by connect; returns -1 after disconnect or if that
        // connection failed.
        return readStepsOn(client, date);
    }
}
