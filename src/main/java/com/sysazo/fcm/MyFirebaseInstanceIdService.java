/*
 * Receives Firebase instance ID token refresh callbacks with an empty handler.
 */
package com.sysazo.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
    }
}
