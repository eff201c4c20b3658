/*
 * Runs activity recognition and GPS location recording as a started service, and subclasses choose
 * which recorders run through the abstract flags. onCreate builds both recorders. onStartCommand
 * starts the chosen ones once, guarded by started, and onTaskRemoved and onDestroy stop them, with
 * release happening only in onDestroy. Recorder reports arrive through the public bridge methods
 * and are forwarded to the TrackingCallback methods that the subclass implements. isWakeAllowed
 * lets the parent's idle handling wake the device only while a recorder is running.
 */
package com.sysazo.accumulate.service;

import android.content.Intent;
import android.os.IBinder;

import app.location.gps.GpsLocationManager;
import app.activity.recognition.ActivityRecognitionManager;
import app.location.model.LocationError;
import app.location.model.LocationStatus;

public abstract class AccumulateService extends DozeAwareService
        implements TrackingCallback {

    /**
     * Holds the GPS location manager, and locationRecorder holds the activity recognition manager.
     * Both are null until onCreate, so the interval setters below must not be called before it.
     */
    private GpsLocationManager activityRecorder;
    private ActivityRecognitionManager locationRecorder;
    private boolean started;

    public AccumulateService() {
        // Request code 0 gives DozeAwareService a requestCodeBase of 0.
        super(0);
    }

    public abstract boolean usesStepCounter();

    public abstract boolean usesActivityRecognition();

    public abstract boolean usesLocationUpdates();

    public abstract boolean isForegroundRequired();

    public abstract boolean isRestartOnKillEnabled();

    /**
     * The recorders write each fix and recognition to the log database only when this is true.
     */
    public boolean isLoggingEnabled() {
        return isRestartOnKillEnabled();
    }

    /**
     * The recorders report through these; each is passed on to the TrackingCallback method of
     * the subclass.
     */
    public void notifyStatus(LocationStatus status) {
        onStateChanged(status);
    }

    public void onStartFailed(LocationStatus status) {
        onPermissionStateChecked(status);
    }

    public void onLocationError(LocationError error) {
        onEventReported(error);
    }

    public void onRecognitionStarted() {
        onStarted();
    }

    public void onRecognitionStopped() {
        onStopped();
    }

    @Override
    public boolean isWakeAllowed() {
        // With both features off no recorder can be running, so no wake is requested.
        if (!usesActivityRecognition() && !usesLocationUpdates()) {
            return false;
        }
        if (!started) {
            return false;
        }
        if (locationRecorder.isActive()) {
            return true;
        }
        if (activityRecorder.isStarted()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        started = false;
        locationRecorder = new ActivityRecognitionManager(this);
        activityRecorder = new GpsLocationManager(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first and unregisters the idle receiver, so idle changes no longer
        // reach isWakeAllowed while each recorder is stopped and then released.
        activityRecorder.stop();
        activityRecorder.release();
        locationRecorder.stop();
        locationRecorder.release();
        started = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With neither feature in use there is nothing to record, so the service stops itself and
        // asks not to be recreated if killed.
        if (!usesActivityRecognition() && !usesLocationUpdates()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A repeated start command while already running leaves the recorders untouched and keeps
        // the sticky mode.
        if (started) {
            return START_STICKY;
        }
        started = true;
        if (usesActivityRecognition()) {
            locationRecorder.start();
        }
        if (usesLocationUpdates()) {
            activityRecorder.start();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service.
        return null;
    }

    /**
     * Both recorders are stopped and started is cleared, so a later start command starts them
     * again; they are released only in onDestroy.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        activityRecorder.stop();
        locationRecorder.stop();
        started = false;
    }

    public void setLocationUpdateInterval(int interval) {
        activityRecorder.setIntervalMillis(interval);
    }

    public void setFastestLocationUpdateInterval(int time) {
        activityRecorder.setTimeoutMillis(time);
    }

    public void setActivityRecognitionInterval(int time) {
        locationRecorder.setInterval(time);
    }

}
