/*
 * Keeps a map event relay's overlay flag switched on by listening for a ten-second timer broadcast
 * through the host. initialize fetches the relay and registers the receiver. Every broadcast sets
 * the flag true, and stopping unregisters the receiver and sets the flag false.
 */
package map.view.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.map.host.MapLayerHost;
import map.bridge.MapEventRelay;

public class AutoRefreshOverlay extends LayerLifecycle {

    private boolean registered = false;

    private MapEventRelay updateTarget;

    public AutoRefreshOverlay(MapLayerHost host) {
        super(host);
    }

    private synchronized void setRefreshing(boolean foo) {
        updateTarget.setOverlayEnabled(foo);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setRefreshing(true);
        }

    };

    private void startRefresh() {
        // Unregisters first so a repeated call never leaves the receiver registered twice; on the
        // first call nothing is registered yet, so the relay is not touched.
        stopRefresh();
        IntentFilter timerFilter = new IntentFilter("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_10_SEC");
        host.registerReceiver(refreshReceiver, timerFilter);
        registered = true;
    }

    private void stopRefresh() {
        if (registered) {
            host.unregisterReceiver(refreshReceiver);
            setRefreshing(false);
            registered = false;
        }
    }

    @Override
    public void initialize() {
        updateTarget = host.getConfig().getEventRelay();
        startRefresh();
    }

    @Override
    public void onDestroy() {
        stopRefresh();
        super.onDestroy();
    }

}
