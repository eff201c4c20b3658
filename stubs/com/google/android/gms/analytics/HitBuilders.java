/*
 * Stand-in for Google Play services (Analytics): the library is not served on Maven Central and
 * Google Analytics for apps is gone. Written from the app's calls only.
 * HitBuilders builds hits as parameter maps, with the Measurement Protocol parameter names.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hits.
 */
public class HitBuilders {

    /**
     * An event hit: "&t" is "event"; category, action, label and value are "&ec", "&ea", "&el"
     * and "&ev".
     */
    public static class EventBuilder {

        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
