/*
 * Stand-in for Firebase Remote Config: firebase-config and firebase-core are not served on Maven
 * Central, and there is no Firebase project to fetch from. Written from the app's calls only.
 * FirebaseRemoteConfigSettings holds the fetch settings; the stand-in never fetches.
 */
package com.google.firebase.remoteconfig;

/**
 * Fetch settings. Developer mode only changes how often fetches may go to the server, and the
 * stand-in has no server, so the settings change nothing.
 */
public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        /**
         * The flag is not kept, whereas Firebase's settings keep it for isDeveloperModeEnabled.
         */
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
