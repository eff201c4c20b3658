/*
 * Holds one immutable FirebaseRemoteConfigSettings built through the nested Builder, which
 * forwards each setter to Firebase's own builder. RemoteConfigClient unwraps it with
 * toFirebaseSettings when it applies the settings.
 */
package app.cloud.config.remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Settings of {@link RemoteConfigClient}.
 */
public class RemoteConfigSettings {

    private final FirebaseRemoteConfigSettings settings;

    private RemoteConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Package-private, so only code in this package, such as RemoteConfigClient, sees the Firebase
     * type.
     */
    FirebaseRemoteConfigSettings toFirebaseSettings() {
        return settings;
    }

    public static class Builder {

        private final FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();

        /**
         * Developer mode allows frequent fetches while developing.
         */
        public Builder setDeveloperModeEnabled(boolean enabled) {
            builder.setDeveloperModeEnabled(enabled);
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(builder.build());
        }
    }
}
