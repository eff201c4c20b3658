package com.sysazo.accumulate.service;

import android.content.Intent;
import android.os.IBinder;

import app.location.gps.GpsLocationManager;
import app.activity.recognition.ActivityRecognitionManager;

/**
 * Abstract: subclasses supply the enabled flags and, through TrackingCallback, the tracking
 * methods.
 */
public abstract class AccumulateService extends DozeAwareService
        implements TrackingCallback {

    private GpsLocationManager activityRecorder;
    private ActivityRecognitionManager locationRecorder;
    private boolean started;

    public AccumulateService() {
        // Request code 0, so the DozeAwareService request-code base is 0.
        super(0);
    }

    public abstract boolean isServiceEnabled();

    public abstract boolean isLocationEnabled();

    public abstract boolean isActivityRecognitionEnabled();

    public abstract boolean isNotifyEnabled();

    public abstract boolean isDebugEnabled();

    /**
     * Wake is allowed only while the service is enabled, started, and at least one recorder is
     * running.
     */
    @Override
    public boolean isWakeAllowed() {
        if (!isServiceEnabled()) {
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
        activityRecorder.stop();
        activityRecorder.release();
        locationRecorder.stop();
        locationRecorder.release();
        started = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With neither source enabled the service stops itself and asks not to be restarted.
        if (!isLocationEnabled() && !isActivityRecognitionEnabled()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Repeat start commands return here, so each recorder's start runs only once until started
        // is cleared.
        if (started) {
            return START_STICKY;
        }
        started = true;
        if (isLocationEnabled()) {
            locationRecorder.start();
        }
        if (isActivityRecognitionEnabled()) {
            activityRecorder.start();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does the same teardown as onDestroy: both recorders are stopped, then released, and started
     * is cleared.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        activityRecorder.stop();
        activityRecorder.release();
        locationRecorder.stop();
        locationRecorder.release();
        started = false;
    }

    public void setActivityInterval(int interval) {
        activityRecorder.setIntervalMillis(interval);
    }

    public void setAccuracy(int time) {
        activityRecorder.setTimeoutMillis(time);
    }

    public void setLocationInterval(int time) {
        locationRecorder.setInterval(time);
    }

}
