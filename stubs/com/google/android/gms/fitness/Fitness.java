/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * Fitness is the entry point to the Fit APIs.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

/**
 * The Fit APIs: the names to add to a GoogleApiClient and the API objects to call.
 */
public final class Fitness {

    public static final Api SENSORS_API = new Api();
    public static final Api RECORDING_API = new Api();
    public static final Api HISTORY_API = new Api();

    public static final SensorsApi SensorsApi = new SensorsApi();
    public static final RecordingApi RecordingApi = new RecordingApi();
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }
}
