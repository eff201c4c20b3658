/*
 * Supplies positions from the platform LocationManager. One-shot requests read the passive
 * provider's last known fix, while addCallback subscribes to GPS updates with no time or distance
 * limits and keeps only the latest callback. Each fix is passed to that callback immediately and
 * again 20 seconds later unless a newer fix arrives first. Registration and removal of updates run
 * under lock.
 */
package app.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;

/**
 * Androidの内蔵APIを使った位置情報の取得です
 */

public class SystemLocationProvider implements LocationSource , android.location.LocationListener {

    private final LocationManager manager;
    protected final Context context;
    /**
     * Guards registration and removal of this listener with the LocationManager.
     */
    protected final Object lock = new Object();
    /**
     * Only one continuous callback is held; a second addCallback replaces the first.
     */
    private ContinuousCallback callback;
    private Handler handler = null;

    public SystemLocationProvider(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void requestLocation(OneShotCallback callback) {
        // The passive provider reports fixes obtained by other providers without turning any on,
        // so this returns at once but may yield null when none is cached.
        Location location = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (location == null) {
            callback.onUnavailable();
        } else {
            callback.onLocation(NTLocationUtil.changedLocationTokyo(
                    new NTGeoLocation(location.getLatitude(), location.getLongitude())));
        }
    }

    @Override
    public void stopUpdates() {
        synchronized (lock) {
            manager.removeUpdates(SystemLocationProvider.this);
        }
    }

    @Override
    public void addCallback(ContinuousCallback callback) {
        synchronized (lock) {
            // Minimum time 0 and minimum distance 0 ask for every GPS fix.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    0, 0, SystemLocationProvider.this);
            this.callback = callback;
        }
    }

    @Override
    public void destroy() {
        // Clearing the callback also makes any delayed repeat that still runs skip its delivery.
        callback= null;
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (manager != null) {
            synchronized (lock) {
                manager.removeUpdates(this);
            }
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        final NTGeoLocation ntGeoLocation = NTLocationUtil.changedLocationTokyo(
                new NTGeoLocation(location.getLatitude(), location.getLongitude()));

        // 即時返す
        if(callback != null) {
            callback.onLocationUpdate(ntGeoLocation, location.getAccuracy(), true);
        }

        //ディレイのcallbackをPost
        if (handler != null) {
            // Cancels the earlier repeat so only the newest fix is re-sent, 20000 ms after it
            // arrived.
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // コールバックが設定されていれば
                if (callback != null) {
                    // 遅延してもう1回返す
                    callback.onLocationUpdate(ntGeoLocation, location.getAccuracy(),false);
                }
            }
        }, 20000);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
