/*
 * Stand-in for Firebase: firebase-core and firebase-config are not served on Maven Central, and
 * the old APIs this app calls (FirebaseInstanceId, FirebaseInstanceIdService) are gone.
 * Written from the app's calls only.
 * FirebaseInstanceId gives the install's token: made once per install and kept in the app's
 * preferences.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The identity of this install of the app.
 */
public class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This install's token. The first call makes it (a random UUID) and stores it in the app's
     * preferences; later calls, also after a restart, return the stored one.
     */
    public synchronized String getToken() {
        // Firebase finds the app by itself; the stand-in asks the process for its application.
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // A local random UUID, never null, whereas Firebase's getToken returns null until a
            // server-issued token has arrived.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
