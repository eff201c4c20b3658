/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * ActivityRecognition is the entry point to activity recognition.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * The activity recognition API: the name to add to a GoogleApiClient and the object to call.
 */
public final class ActivityRecognition {

    public static final Api API = new Api();

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {
    }
}
