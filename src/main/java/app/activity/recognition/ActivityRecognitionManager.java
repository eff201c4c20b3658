/*
 * Starts and stops Google Play services activity recognition for the owning service and passes the
 * results back to it. start() registers a broadcast receiver, marks the manager active and begins
 * an asynchronous connect. onConnected then requests periodic updates, which go to a PendingIntent
 * aimed at the recognition intent service. Results come back as broadcasts carrying the event id
 * fixed at construction: the receiver drops any with a different id, optionally logs the result,
 * and hands it to the service. stop() undoes start(), and release() also closes the logger; start,
 * stop, release and the receiver body all lock on the manager.
 */
package app.activity.recognition;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import app.location.model.LocationStatus;
import app.location.storage.AccumulateLogger;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionApi;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.sysazo.accumulate.service.AccumulateService;
import com.sysazo.accumulate.service.NTACRecognitionIntentService;

import permissions.dispatcher.PermissionUtils;

public class ActivityRecognitionManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private AccumulateService service;

    private GoogleApiClient apiClient;
    private ActivityRecognitionApi activityApi;
    private PendingIntent pendingIntent;
    private int requestCode;

    protected boolean active;
    private int intervalMs;

    /**
     * Per-instance id from System.nanoTime(), placed in the update PendingIntent and compared in
     * the receiver so that result broadcasts tagged for another instance are ignored.
     */
    private long eventId;

    protected AccumulateLogger recorder;

    public ActivityRecognitionManager(AccumulateService service) {
        this.service = service;

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(service);
        builder.addApi(ActivityRecognition.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        apiClient = builder.build();

        activityApi = ActivityRecognition.ActivityRecognitionApi;

        active = false;

        recorder = new AccumulateLogger(service);

        // Default update interval of 120000 ms (two minutes) until setInterval changes it.
        intervalMs = 120000;
        eventId = System.nanoTime();

        // The PendingIntent carries the event id and a logging id; FLAG_UPDATE_CURRENT makes an
        // existing PendingIntent with the same request code and target take these extras instead
        // of keeping its old ones.
        requestCode = this.service.getRequestCodeBase();
        Intent intent = new Intent(this.service, NTACRecognitionIntentService.class);
        intent.putExtra("com.sysazo.accumulate.RECOGNITION_EVENT_ID", eventId);
        intent.putExtra("com.sysazo.accumulate.RECOGNITION_LOGGING_ID", "accumulate_force_logging_id");
        pendingIntent = PendingIntent.getService(this.service, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // アクティビティーがアクティブかどうかを返す。
    public boolean isActive() {
        return active;
    }

    // リソースを破棄する。
    public synchronized void release() {
        stop();
        recorder.close();
    }

    // アクティビティチェックをする間隔を設定する。
    public void setInterval(int interval) {
        // Re-registering is skipped when the value is unchanged and deferred until start() when
        // inactive or until the client connects; onConnected then uses the stored interval.
        if (intervalMs == interval) return;
        intervalMs = interval;
        if (!active || !apiClient.isConnected()) return;
        // Removing before requesting again leaves the PendingIntent registered once, at the new
        // interval only.
        activityApi.removeActivityUpdates(apiClient, pendingIntent);
        activityApi.requestActivityUpdates(apiClient, intervalMs, pendingIntent);
    }

    // 開始する。
    public synchronized boolean start() {
        if (active) {
            // An already-active manager reports STARTED but returns false, so the receiver is
            // never registered twice.
            service.notifyStatus(LocationStatus.STARTED);
            return false;
        }
        // Play services being unavailable only reports UNSUPPORTED; it does not return, so the
        // connection and permission checks below still run.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(service)
                != ConnectionResult.SUCCESS) {
            service.notifyStatus(LocationStatus.UNSUPPORTED);
        }
        // A client that is already connecting or connected counts as started; nothing is
        // registered and false is returned.
        if (apiClient.isConnecting() || apiClient.isConnected()) {
            service.notifyStatus(LocationStatus.STARTED);
            return false;
        }
        if (!PermissionUtils.hasSelfPermissions(service, "com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {
            // Without the permission, PERMISSION_UNDEFINED is reported and no state changes, so
            // start() can be called again after the permission is granted.
            service.notifyStatus(LocationStatus.PERMISSION_UNDEFINED);
            return false;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysazo.accumulate.RECEIVE_FORCE_ACTIVITY_RECOGNITION");
        // The receiver is registered only on this path and unregistered only in stop(), which runs
        // only while active, so registrations stay paired.
        service.registerReceiver(receiver, filter);
        active = true;
        service.onRecognitionStarted();

        // connect() is asynchronous: updates are requested later in onConnected, and a failure
        // goes to onConnectionFailed, which calls stop().
        apiClient.connect();

        return true;
    }

    // 停止する。
    public synchronized boolean stop() {
        if (!active) {
            return false;
        }
        service.unregisterReceiver(receiver);
        // Updates can only be removed through a connected client; if the connection never
        // completed, only the disconnect below is needed.
        if (apiClient.isConnected()) {
            activityApi.removeActivityUpdates(apiClient, pendingIntent);
        }
        apiClient.disconnect();
        active = false;
        service.onRecognitionStopped();
        return true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked before taking the lock as a quick exit; the id check below still guards
            // against broadcasts from other instances.
            if (!active) {
                return;
            }
            if (intent == null) {
                return;
            }

            synchronized (ActivityRecognitionManager.this) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.sysazo.accumulate.RECEIVE_FORCE_ACTIVITY_RECOGNITION")) {
                    // A broadcast with no event id reads as -1 and is dropped unless it happens to
                    // equal this instance's id.
                    long id = intent.getLongExtra("com.sysazo.accumulate.RECOGNITION_EVENT_ID", -1);
                    if (id != eventId) {
                        return;
                    }
                    ActivityRecognitionResult result = (ActivityRecognitionResult) intent.getParcelableExtra("com.sysazo.accumulate.ACTIVITY_RECOGNITION_RESULT");
                    if (service.isLoggingEnabled()) {
                        recorder.logActivity(result);
                    }
                    service.onActivityRecognized(result);
                }
                return;
            }
        }
    };

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failure goes through stop(), which unregisters the receiver and clears active, so a
        // later start() can try to connect again.
        stop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested only while still active; removing first keeps a single
        // registration of the PendingIntent at the current interval.
        if (active) {
            activityApi.removeActivityUpdates(apiClient, pendingIntent);
            activityApi.requestActivityUpdates(apiClient, intervalMs, pendingIntent);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

}
