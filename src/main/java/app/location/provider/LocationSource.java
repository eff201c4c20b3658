/*
 * Contract for position sources: requestLocation answers once through OneShotCallback, while
 * addCallback subscribes a ContinuousCallback whose immediate flag tells a fresh update from a
 * delayed repeat.
 */
package app.location.provider;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 位置情報提供インターフェース
 */

public interface LocationSource {

    interface OneShotCallback {
        void onLocation(NTGeoLocation location);

        void onUnavailable();
    }

    interface ContinuousCallback {
        void onLocationUpdate(NTGeoLocation location, float accuracy, boolean immediate);
    }

    void requestLocation(OneShotCallback callback);

    void stopUpdates();

    void addCallback(ContinuousCallback callback);

    void destroy();
}
