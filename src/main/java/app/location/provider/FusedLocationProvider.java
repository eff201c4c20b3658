/*
 * Supplies positions from the fused location API of Google Play services, both as single
 * last-known fixes and as a stream of updates. The client starts connecting in the constructor, so
 * calls made before the connection are parked: one-shot callbacks wait in pendingCallbacks and a
 * continuous subscription sets awaitingConnect, and onConnected replays both. Each update goes to
 * every continuous callback at once, then again 25 seconds later unless a newer update arrives
 * first. destroy disconnects and drops all callbacks and any pending delayed delivery.
 */
package app.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Fused Location APIを使った位置情報の取得です
 */

public class FusedLocationProvider implements LocationSource, LocationListener {

    private GoogleApiClient client;
    private List<ContinuousCallback> continuousCallbacks = new ArrayList<>();
    /**
     * One-shot callbacks requested before the client connected; onConnected answers and removes
     * each.
     */
    private List<OneShotCallback> pendingCallbacks = new ArrayList<>();
    private Handler delayHandler = null;
    /**
     * Set when addCallback ran before the connection; onConnected then issues the update request
     * once and clears the flag.
     */
    private boolean awaitingConnect = false;

    public FusedLocationProvider(Context context) {
        client = createClient(context);
        client.connect();
    }

    private GoogleApiClient createClient(Context context) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
                context,
                new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        if (awaitingConnect) {
                            // 接続前に登録されたコールバック向けに更新要求を出す
                            LocationServices.FusedLocationApi.requestLocationUpdates(client, createRequest(),
                                    FusedLocationProvider.this);
                            awaitingConnect = false;
                        }
                        // requestLocationがリストから削除するためコピーを走査する
                        for (OneShotCallback callback : new ArrayList<>(pendingCallbacks)) {
                            requestLocation(callback);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                },
                new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                });

        builder.addApi(LocationServices.API);
        return builder.build();
    }

    private LocationRequest createRequest() {
        LocationRequest req = LocationRequest.create();
        // Intervals of 0 ask for updates as often as the service can deliver them, while the 20000
        // ms max wait lets the service batch them for up to 20 seconds.
        req.setFastestInterval(0);
        req.setInterval(0);
        req.setMaxWaitTime(20000);
        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return req;
    }

    @Override
    public void requestLocation(OneShotCallback callback) {
        // When not connected the callback is queued rather than answered, so the caller hears back
        // only after onConnected.
        if (client != null && client.isConnected()) {
            Location loc = LocationServices.FusedLocationApi.getLastLocation(client);
            // getLastLocation can return null when no fix is cached; the caller is told the
            // position is unavailable instead.
            if (loc == null) {
                callback.onUnavailable();
            } else {
                callback.onLocation(NTLocationUtil.changedLocationTokyo(new NTGeoLocation(loc.getLatitude(), loc.getLongitude())));
            }
            // Removal only matters when this call comes from the onConnected replay; a direct call
            // while connected never queued the callback.
            if (pendingCallbacks.contains(callback)) {
                pendingCallbacks.remove(callback);
            }
        } else {
            pendingCallbacks.add(callback);
        }
    }

    @Override
    public void stopUpdates() {
        if (client != null && client.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
        }
    }

    @Override
    public void addCallback(ContinuousCallback callback) {
        continuousCallbacks.add(callback);
        // Each call while connected requests updates again for this same listener; all subscribers
        // share it because onLocationChanged walks the whole list.
        if (client != null && client.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, createRequest(), this);
        } else {
            awaitingConnect = true;
        }
    }

    @Override
    public void destroy() {
        client.disconnect();
        continuousCallbacks.clear();
        pendingCallbacks.clear();
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        //ディレイなしのcallbackを呼びます
        NTGeoLocation ntGeoLocation = NTLocationUtil.changedLocationTokyo(
                new NTGeoLocation(location.getLatitude(), location.getLongitude()));
        for (ContinuousCallback cb : continuousCallbacks) {
            cb.onLocationUpdate(ntGeoLocation, location.getAccuracy(), true);
        }
        //ディレイのcallbackをPost
        if (delayHandler != null) {
            // Clearing pending messages cancels the earlier delayed delivery, so only the latest
            // fix is repeated: updates at 0 s and 10 s yield one delayed call at 35 s carrying the
            // second fix.
            delayHandler.removeCallbacksAndMessages(null);
        } else {
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NTGeoLocation ntGeoLocation = NTLocationUtil.changedLocationTokyo(
                        new NTGeoLocation(location.getLatitude(), location.getLongitude()));

                for (ContinuousCallback cb : continuousCallbacks) {
                    // The false flag marks the delayed repeat; location and accuracy match the
                    // immediate call.
                    cb.onLocationUpdate(ntGeoLocation, location.getAccuracy(), false);
                }
            }
        }, 25000);
    }
}
