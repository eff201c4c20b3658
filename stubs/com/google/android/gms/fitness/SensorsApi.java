/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * SensorsApi gives the device's live step sensor. The sensor's data points are fed by a run or a
 * test through {@link SensorsApi#feedStepCountDelta}; the stand-in invents none.
 */
package com.google.android.gms.fitness;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.result.DataSourcesResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's sensors. The device has one: a step sensor that reports step deltas.
 */
public class SensorsApi {

    /** The device's step sensor. */
    private static final DataSource STEP_SENSOR = new DataSource(DataType.TYPE_STEP_COUNT_DELTA);

    private static final List<Registration> registrations = new CopyOnWriteArrayList<>();

    SensorsApi() {
    }

    /**
     * The step sensor feeds one data point: steps taken between startTimeMillis and endTimeMillis.
     * The point goes into the history, and, on the main thread, to each listener added for step
     * deltas through a client that is still connected.
     */
    public static void feedStepCountDelta(long startTimeMillis, long endTimeMillis, int steps) {
        final DataPoint dataPoint = new DataPoint(DataType.TYPE_STEP_COUNT_DELTA,
                startTimeMillis, endTimeMillis, steps);
        HistoryApi.record(dataPoint);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Registration registration : registrations) {
                    // A disconnected client's listeners are dropped, as Play services drops them.
                    if (!registration.client.isConnected()) {
                        registrations.remove(registration);
                    } else if (registration.dataType == dataPoint.getDataType()) {
                        registration.listener.onDataPoint(dataPoint);
                    }
                }
            }
        });
    }

    /**
     * The device's data sources of the requested data types.
     */
    public PendingResult<DataSourcesResult> findDataSources(GoogleApiClient client, DataSourcesRequest request) {
        List<DataSource> found = new ArrayList<>();
        if (request.getDataTypes().contains(STEP_SENSOR.getDataType())) {
            found.add(STEP_SENSOR);
        }
        return new PendingResult<>(new DataSourcesResult(found));
    }

    /**
     * Sends the sensor's later data points of the request's data type to listener.
     */
    public void add(GoogleApiClient client, SensorRequest request, OnDataPointListener listener) {
        // Returns nothing here, where Play services' add returns a PendingResult<Status>; its
        // remove below likewise returns a PendingResult<Status> in the library but nothing in this
        // stub.
        registrations.add(new Registration(client, request.getDataType(), listener));
    }

    public void remove(GoogleApiClient client, OnDataPointListener listener) {
        for (Registration registration : registrations) {
            if (registration.client == client && registration.listener == listener) {
                registrations.remove(registration);
            }
        }
    }

    private static final class Registration {

        final GoogleApiClient client;
        final DataType dataType;
        final OnDataPointListener listener;

        Registration(GoogleApiClient client, DataType dataType, OnDataPointListener listener) {
            this.client = client;
            this.dataType = dataType;
            this.listener = listener;
        }
    }
}
