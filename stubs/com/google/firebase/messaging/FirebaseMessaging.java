/*
 * Stand-in for Firebase Cloud Messaging: the firebase-messaging AAR on Maven Central runs only on
 * Firebase's core runtime (firebase-core is not served), a Firebase project and Google's push
 * servers, none of which a build here has. Written from the app's calls only.
 * FirebaseMessaging keeps the topic subscriptions in the app's preferences, for a run or a test
 * to read ({@link FirebaseMessaging#getSubscribedTopics()}); no server is told.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Topic subscriptions of this install.
 */
public class FirebaseMessaging {

    private static final String PREFS_NAME = "com.google.firebase.messaging";
    private static final String KEY_TOPICS = "topics";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribing or unsubscribing only changes the local set, whereas Firebase sends the change
     * to its servers, which route topic messages by it.
     */
    public synchronized void subscribeToTopic(String topic) {
        Set<String> topics = getSubscribedTopics();
        topics.add(topic);
        prefs().edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        Set<String> topics = getSubscribedTopics();
        topics.remove(topic);
        prefs().edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    /**
     * The topics this install is subscribed to (a copy).
     */
    public synchronized Set<String> getSubscribedTopics() {
        return new HashSet<>(prefs().getStringSet(KEY_TOPICS, new HashSet<String>()));
    }

    private static SharedPreferences prefs() {
        // Firebase finds the app by itself; the stand-in asks the process for its application.
        return ActivityThread.currentApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
