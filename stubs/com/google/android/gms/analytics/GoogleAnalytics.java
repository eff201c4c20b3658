/*
 * Stand-in for Google Play services (Analytics): the library is not served on Maven Central and
 * Google Analytics for apps is gone. Written from the app's calls only.
 * GoogleAnalytics keeps every hit its trackers are sent, for a run or a test to read
 * ({@link GoogleAnalytics#getSentHits()}); nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The process's analytics instance: makes trackers and keeps the hits they are sent.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * A tracker configured by the XML resource configResId; the stand-in keeps its hits here
     * whatever the configuration says.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    /**
     * Activity reports only drive automatic screen tracking, which the stand-in does not do.
     */
    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    /**
     * The hits sent so far, oldest first, each as its parameter map (see HitBuilders).
     */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }

    /**
     * Every hit stays in memory for the life of the process, never batched, dispatched or dropped,
     * unlike the real library's dispatch queue.
     */
    void keep(Map<String, String> hit) {
        sentHits.add(hit);
    }
}
