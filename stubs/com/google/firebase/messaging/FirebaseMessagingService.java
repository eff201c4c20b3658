/*
 * Stand-in for Firebase Cloud Messaging: the firebase-messaging AAR on Maven Central runs only on
 * Firebase's core runtime (firebase-core is not served), a Firebase project and Google's push
 * servers, none of which a build here has. Written from the app's calls only.
 * FirebaseMessagingService receives push messages. With no push server, a run or a test delivers
 * a message by starting the app's service with an intent whose string extras are the data
 * payload, as Firebase delivers it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that receives push messages: each start intent is one message, handed to
 * {@link #onMessageReceived(RemoteMessage)}.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Called here on the main thread, where onStartCommand runs, whereas Firebase calls
            // onMessageReceived on a background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
