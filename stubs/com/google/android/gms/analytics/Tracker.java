/*
 * Stand-in for Google Play services (Analytics): the library is not served on Maven Central and
 * Google Analytics for apps is gone. Written from the app's calls only.
 * Tracker sends hits; the stand-in keeps them in its GoogleAnalytics instance.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends hits to analytics.
 */
public class Tracker {

    private final GoogleAnalytics analytics;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    /**
     * The stand-in collects no advertising id, so this changes nothing.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /**
     * Sends a hit built by HitBuilders; it is kept (see {@link GoogleAnalytics#getSentHits()}).
     */
    public void send(Map<String, String> params) {
        analytics.keep(new HashMap<>(params));
    }
}
