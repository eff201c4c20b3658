/*
 * Stand-in for Google Play services (Fit): the library is not served on Maven Central and the
 * GoogleApiClient-era Fitness APIs this app calls are gone. Written from the app's calls only.
 * RecordingApi subscribes to background recording of a data type.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;

/**
 * Background recording into the history. The stand-in's history already keeps every step the
 * device's sensor is fed (see {@link SensorsApi#feedStepCountDelta}), so a subscription only
 * succeeds.
 */
public class RecordingApi {

    RecordingApi() {
    }

    public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
        // The client and dataType are ignored and no subscription is kept, so unlike the real API
        // there is nothing to list or cancel later.
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }
}
