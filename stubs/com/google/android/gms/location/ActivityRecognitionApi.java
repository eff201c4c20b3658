/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * ActivityRecognitionApi delivers the activities the device recognises. They are fed by a run or
 * a test through {@link ActivityRecognitionApi#feedActivity}; the stand-in invents none.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activity updates: each recognition is sent to the PendingIntents registered through a client
 * that is still connected.
 */
public class ActivityRecognitionApi {

    private static final Map<PendingIntent, GoogleApiClient> registrations = new ConcurrentHashMap<>();

    ActivityRecognitionApi() {
    }

    /**
     * The device recognises an activity: type (a DetectedActivity constant) with confidence
     * (0-100) at timeMillis. Each registered PendingIntent is sent with the result as an extra.
     */
    public static void feedActivity(int type, int confidence, long timeMillis) {
        ActivityRecognitionResult result = new ActivityRecognitionResult(
                new DetectedActivity(type, confidence), timeMillis);
        for (Map.Entry<PendingIntent, GoogleApiClient> registration : registrations.entrySet()) {
            GoogleApiClient client = registration.getValue();
            // A disconnected client's updates are dropped, as Play services drops them.
            if (!client.isConnected()) {
                registrations.remove(registration.getKey());
                continue;
            }
            try {
                registration.getKey().send(client.getContext(), 0, result.toFillInIntent());
            } catch (PendingIntent.CanceledException e) {
                registrations.remove(registration.getKey());
            }
        }
    }

    /**
     * Sends later recognitions to callbackIntent. Recognitions come as they are fed, so the
     * interval changes nothing. Like Play services, it refuses a client that isn't connected yet.
     */
    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis, PendingIntent callbackIntent) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        registrations.put(callbackIntent, client);
    }

    public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        registrations.remove(callbackIntent);
    }
}
