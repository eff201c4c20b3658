/*
 * Stand-in for Firebase: firebase-core and firebase-config are not served on Maven Central, and
 * the old APIs this app calls (FirebaseInstanceId, FirebaseInstanceIdService) are gone.
 * Written from the app's calls only.
 * FirebaseInstanceIdService is told when the token changes; the stand-in's token never changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service told when the install's token is refreshed. The stand-in's token is made once per
 * install (see {@link FirebaseInstanceId#getToken()}), so {@link #onTokenRefresh()} is never
 * called.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
