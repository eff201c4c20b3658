/*
 * Wraps one boolean in the pref_location preference store behind a lazily created single instance.
 * Every read and write goes to PreferenceUtils, so the object itself caches no value.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.content.Context;

import app.common.PreferenceUtils;

/**
 * The app's own switch for location tracking, kept in the pref_location store. It is read before
 * TrackingAccumulateService is started and is reported to the server in the request headers.
 * Tracking is on until the user turns it off.
 */
public class LocationPreference {

    private static final String PREF_NAME = "pref_location";

    private static LocationPreference instance;

    private final Context context;

    private LocationPreference(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so two threads calling it first at the same moment still create only one
     * instance.
     */
    public static synchronized LocationPreference getInstance(Context context) {
        // Kept for the process lifetime, so only the application context is held.
        if (instance == null) {
            instance = new LocationPreference(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLocationEnabled() {
        // Reads and writes use the same store and key, so a value written by setLocationEnabled is
        // what this returns afterwards.
        return PreferenceUtils.getBoolean(context, PREF_NAME, "pref_key_location_enabled", true);
    }

    public void setLocationEnabled(boolean isEnabled) {
        PreferenceUtils.putBoolean(context, PREF_NAME, "pref_key_location_enabled", isEnabled);
    }
}
