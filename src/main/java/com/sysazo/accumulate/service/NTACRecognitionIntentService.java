/*
 * Runs on the IntentService worker thread for each activity recognition delivery and ignores
 * intents without a recognition result. It rebroadcasts the extracted result within the app's own
 * package, together with the event and logging ids that the request was tagged with.
 */
package com.sysazo.accumulate.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.location.ActivityRecognitionResult;

public class NTACRecognitionIntentService extends IntentService {

    public NTACRecognitionIntentService() {
        super("NTACRecognitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ActivityRecognitionResult.hasResult(intent)) {
            // A missing event id becomes -1.
            long eventId = intent.getLongExtra("com.sysazo.accumulate.RECOGNITION_EVENT_ID", -1L);
            String loggingId = intent.getStringExtra("com.sysazo.accumulate.RECOGNITION_LOGGING_ID");
            Intent notifyIntent;
            // TextUtils.equals accepts null, so a missing logging id falls to the CONS action, and
            // only the exact force id selects FORCE.
            if (TextUtils.equals(loggingId, "accumulate_force_logging_id")) {
                notifyIntent = new Intent("com.sysazo.accumulate.RECEIVE_FORCE_ACTIVITY_RECOGNITION");
            } else {
                notifyIntent = new Intent("com.sysazo.accumulate.RECEIVE_CONS_ACTIVITY_RECOGNITION");
            }
            // Restricts delivery to receivers in this app's package.
            notifyIntent.setPackage(getPackageName());
            notifyIntent.putExtra("com.sysazo.accumulate.RECOGNITION_EVENT_ID", eventId);
            notifyIntent.putExtra("com.sysazo.accumulate.RECOGNITION_LOGGING_ID", loggingId);
            notifyIntent.putExtra("com.sysazo.accumulate.ACTIVITY_RECOGNITION_RESULT", ActivityRecognitionResult.extractResult(intent));
            sendBroadcast(notifyIntent);
        }
    }
}
