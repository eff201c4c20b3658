/*
 * Stand-in for Firebase Cloud Messaging: the firebase-messaging AAR on Maven Central runs only on
 * Firebase's core runtime (firebase-core is not served), a Firebase project and Google's push
 * servers, none of which a build here has. Written from the app's calls only.
 * RemoteMessage is one push message: its data payload.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * A message whose data payload is the string values of extras.
     */
    public RemoteMessage(Bundle extras) {
        Map<String, String> map = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Only string values are kept, but no key is filtered out, whereas Firebase leaves
                // its own keys, such as from and google.-prefixed ones, out of getData.
                if (value instanceof String) {
                    map.put(key, (String) value);
                }
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    /**
     * The data payload; empty for a message without data.
     */
    public Map<String, String> getData() {
        return data;
    }
}
