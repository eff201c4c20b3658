/*
 * Stand-in for Firebase Remote Config: firebase-config and firebase-core are not served on Maven
 * Central, and there is no Firebase project to fetch from. Written from the app's calls only.
 * FirebaseRemoteConfig answers the defaults the app sets (from its XML resource): nothing is
 * ever fetched, so no other value is ever activated.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote config values: here always the in-app defaults.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> defaults = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored: nothing is ever fetched, so developer mode and the other settings have no effect
     * here.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Sets the defaults from an XML resource of entries:
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
     */
    public void setDefaults(int resourceId) {
        Map<String, String> map = new HashMap<>();
        // Firebase finds the app by itself; the stand-in asks the process for its application.
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    map.put(key, value);
                    key = null;
                    value = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Unreadable remote config defaults", e);
        } finally {
            parser.close();
        }
        defaults = Collections.unmodifiableMap(map);
    }

    /**
     * Would fetch the values from the server; there is none, so the task completes with nothing
     * fetched.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // Completes at once with nothing fetched, whereas Firebase's task completes after a server
        // round trip and can fail.
        return new Task<>();
    }

    /**
     * Would make the fetched values current; nothing is ever fetched, so this returns false.
     */
    public boolean activateFetched() {
        return false;
    }

    /**
     * The value of key as a long: its default, or 0 when there is none or it is not a number.
     */
    public long getLong(String key) {
        String value = defaults.get(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
