/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * ActivityRecognitionResult is one recognition, delivered as an extra of the PendingIntent
 * registered with ActivityRecognitionApi.requestActivityUpdates.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recognition: the most probable activity and when it was recognised.
 */
public class ActivityRecognitionResult implements Parcelable {

    private static final String EXTRA_RESULT = "com.google.android.gms.location.EXTRA_ACTIVITY_RESULT";

    public static final Creator<ActivityRecognitionResult> CREATOR = new Creator<ActivityRecognitionResult>() {
        @Override
        public ActivityRecognitionResult createFromParcel(Parcel source) {
            DetectedActivity activity = new DetectedActivity(source.readInt(), source.readInt());
            return new ActivityRecognitionResult(activity, source.readLong());
        }

        @Override
        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    };

    private final DetectedActivity mostProbableActivity;
    private final long time;

    public ActivityRecognitionResult(DetectedActivity mostProbableActivity, long time) {
        this.mostProbableActivity = mostProbableActivity;
        this.time = time;
    }

    /**
     * Whether intent carries a result, i.e. was sent by activity recognition.
     */
    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_RESULT);
    }

    /**
     * The result intent carries, or null.
     */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getParcelableExtra(EXTRA_RESULT) : null;
    }

    /**
     * An intent to fill in the registered PendingIntent with, carrying this result.
     */
    Intent toFillInIntent() {
        return new Intent().putExtra(EXTRA_RESULT, this);
    }

    public DetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }

    /**
     * When the activity was recognised, in milliseconds since the epoch.
     */
    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the most probable activity and the time are parcelled, while Play services' result
        // also carries the list of probable activities and the elapsed realtime.
        dest.writeInt(mostProbableActivity.getType());
        dest.writeInt(mostProbableActivity.getConfidence());
        dest.writeLong(time);
    }
}
