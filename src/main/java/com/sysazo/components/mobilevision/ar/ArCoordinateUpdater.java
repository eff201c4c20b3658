/*
 * Merges rotation sensor readings and supplied locations into one shared ArViewpoint and, while
 * running, hands a copy of it to the listener at a fixed interval. start resets the viewpoint and
 * starts the sensor, whose callback writes azimuth and pitch, while updateLocation writes the
 * location. pollTask delivers only snapshots that pass hasValidState. The updater counts as
 * running while a listener is set, and stop clears the listener, the sensor and the pending task
 * together.
 */
package com.sysazo.components.mobilevision.ar;

import android.content.Context;
import android.os.Handler;

import app.util.common.NtLogger;

import com.sysazo.components.common.location.NTGeoLocation;

public final class ArCoordinateUpdater {

    private static final String TAG = "c";

    public interface ArCoordinateListener {

        void onViewpointChanged(ArViewpoint viewpoint);

    }

    private ArViewpoint viewpoint;

    /* Interval time[msec] */
    private int intervalMs = 300;

    private final RotationVectorSensor sensorSource;
    private ArCoordinateListener listener;

    /**
     * Handler() binds to the Looper of the constructing thread, so the poll task and the listener
     * calls run there.
     */
    private final Handler handler = new Handler();
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // A null listener or viewpoint lands in the catch block; the problem is logged and the
            // task is not posted again, so polling ends.
            try {
                ArViewpoint postponeViewpoint = new ArViewpoint(viewpoint);
                if (postponeViewpoint.hasValidState()) {
                    listener.onViewpointChanged(postponeViewpoint);
                }
                handler.postDelayed(this, intervalMs);
            } catch (NullPointerException e) {
                NtLogger.warn(TAG, " NTArCoordinateListener is null.");
            }
        }
    };

    /**
     * Readings outside the ranges that ArViewpoint's setters accept are dropped, which keeps the
     * previous value.
     */
    private final RotationVectorSensor.OrientationListener orientationListener = new RotationVectorSensor.OrientationListener() {
        @Override
        public void onOrientationChanged(ArSensorData sensorData) {
            viewpoint.setAzimuth(sensorData.getAzimuth());
            viewpoint.setPitch(sensorData.getPitch());
        }
    };

    public ArCoordinateUpdater(Context context) {
        sensorSource = new RotationVectorSensor(context);
    }

    public boolean isRunning() {
        return listener != null;
    }

    public void updateLocation(NTGeoLocation location) {
        // Ignored while stopped; before the first start there is no viewpoint to write to.
        if (!isRunning()) {
            return;
        }
        viewpoint.setLocation(location);
    }

    public synchronized boolean start(ArCoordinateListener listener) {
        return startWithInterval(listener, intervalMs);
    }

    public synchronized boolean startWithInterval(ArCoordinateListener listener, int intervalTimeMs) {

        if (isRunning()) {
            return false;
        }

        viewpoint = new ArViewpoint();
        sensorSource.start(orientationListener);
        this.listener = listener;
        // Intervals under 300 ms are ignored and the current value is kept. startWithInterval(l,
        // 100) polls every 300 ms, while 500 sets 500, which later plain start calls then reuse.
        if (intervalTimeMs >= 300) {
            intervalMs = intervalTimeMs;
        }
        handler.postDelayed(pollTask, intervalMs);
        return true;
    }

    public synchronized boolean stop() {
        if (!isRunning()) {
            return false;
        }
        sensorSource.stop();
        handler.removeCallbacks(pollTask);
        listener = null;
        return true;
    }

}
