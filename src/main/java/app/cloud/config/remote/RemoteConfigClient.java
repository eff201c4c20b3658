/*
 * Wraps one process-wide FirebaseRemoteConfig behind a lazily created singleton and passes each
 * call straight through to it. Callers apply settings and defaults, then fetch, and call
 * activateFetched once the returned Task completes, because fetched values stay inactive until
 * then.
 */
package app.cloud.config.remote;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's remote config, over Firebase Remote Config.
 */
public class RemoteConfigClient {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RemoteConfigClient instance;

    private final FirebaseRemoteConfig remoteConfig;

    private RemoteConfigClient(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /**
     * The one client of the process.
     */
    public static synchronized RemoteConfigClient getInstance() {
        // The method is synchronized, so two threads calling it at the same time cannot each build
        // a client on the first call.
        if (instance == null) {
            instance = new RemoteConfigClient(FirebaseRemoteConfig.getInstance());
        }
        return instance;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        remoteConfig.setConfigSettings(settings.toFirebaseSettings());
    }

    /**
     * Sets the in-app defaults from an XML resource (R.xml.remote_config_defaults).
     */
    public void setDefaults(int resourceId) {
        remoteConfig.setDefaults(resourceId);
    }

    /**
     * Fetches the values, reusing ones fetched less than cacheExpirationSeconds ago.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return remoteConfig.fetch(cacheExpirationSeconds);
    }

    /**
     * Makes the fetched values current.
     *
     * @return true if fetched values were activated
     */
    public boolean activateFetched() {
        return remoteConfig.activateFetched();
    }
}
