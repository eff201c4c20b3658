/*
 * Polls SensorManager2 for the latest location sample, passes it through a HeadingSmoother, and
 * hands every registered HeadingListener a FilteredLocationData on each scheduled run. Adding a
 * listener starts sensor 4, and the first listener also schedules the base class's periodic run.
 * Removing a listener stops the sensor and cancels scheduling once none remain. run reschedules
 * itself while listeners exist. A CopyOnWriteArrayList lets notification iterate while
 * registrations change.
 */
package app.nav.location.heading;

import android.content.Context;

import app.orientation.HeadingListenerBase;
import app.orientation.SensorListenerBase;
import app.orientation.SensorManager2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadingUpdater extends SensorListenerBase {
    private List<HeadingListener> listeners = null;
    private HeadingFilter filter = null;

    public HeadingUpdater(Context context) {
        super(context);
        listeners = new CopyOnWriteArrayList<>();
        filter = new HeadingSmoother();
    }

    /**
     * A negative tmpPurpose removes the listener. Otherwise intervalMs is set to tmpPurpose and
     * the listener is appended, so a repeated registration is added again. A null listener sets
     * the list to null and stops the sensor, after which every call returns false.
     */
    private boolean updateListeners(HeadingListener listener, int tmpPurpose) {
        boolean isUpdated = false;

        SensorManager2 manager = SensorManager2.getInstance(context);
        if(listeners == null) {
            /** do nothing */
        }
        else {
            if(listener == null) {
                listeners = null;
                isUpdated = manager.stopSensor(4);
            }
            else if(listener != null) {
                if(tmpPurpose < 0) {
                    isUpdated = listeners.remove(listener);
                }
                else {
                    intervalMs = tmpPurpose;
                    isUpdated = listeners.add(listener);
                }
            }
        }

        return isUpdated;
    }

    protected void refreshSensorState() {
        SensorManager2 manager = SensorManager2.getInstance(context);
        manager.refreshSensor(4);
    }

    protected boolean isSensorActive() {
        SensorManager2 manager = SensorManager2.getInstance(context);
        return manager.isSensorRunning(4);
    }

    protected boolean notifyListeners() {
        boolean isUpdated = false;

        if(listeners == null) {
            /** do nothing */
        }
        else {
            SensorManager2 manager = SensorManager2.getInstance(context);
            final LocationData sample = manager.getLatestData();

            if(sample == null) {
                /** do nothing */
            }
            else {
                // The single filter runs once per notification, so its history is shared by all
                // listeners.
                float filteredValue = filter.filter(sample);
                
                /** notifying filtered */
                FilteredLocationData filtered = new FilteredLocationData(
                    sample.getBearing(), sample.getSpeed(),
                    sample.getAccuracy(), sample.getStatus(),
                    sample.getTime(), filteredValue
                );

                for(HeadingListener listener : listeners) {
                    listener.onHeadingChanged(filtered);
                }

                isUpdated = true;
            }
        }

        return isUpdated;
    }

    /**
     * After any successful removal, stopSensingOnLastListener is called; it cancels the scheduled
     * run only when the list is then empty.
     */
    protected boolean removeListener(HeadingListenerBase listener) {
        boolean isUpdated = updateListeners((HeadingListener) listener, -1);

        if(isUpdated) {
            stopSensingOnLastListener();
            refreshSensorState();
        }

        return isUpdated;
    }

    protected boolean addListener(HeadingListenerBase listener, int tmpPurpose) {
        boolean isUpdated = updateListeners((HeadingListener) listener, tmpPurpose);

        if(isUpdated) {
            isSensorActive();
            startSensingOnFirstListener();
        }

        return isUpdated;
    }

    /**
     * The periodic run is scheduled only when the list holds exactly one listener, so later
     * registrations do not schedule a duplicate.
     */
    protected boolean startSensingOnFirstListener() {
        SensorManager2 manager = SensorManager2.getInstance(context);
        List<HeadingListener> looper = listeners;

        boolean isStarted = manager.startSensor(4);

        if(isStarted && looper.size() == 1) {
            super.scheduleNextRun();
        }

        return isStarted;
    }

    public boolean registerListener(HeadingListener listener, int tmpPurpose) {
        return addListener(listener, tmpPurpose);
    }

    protected boolean stopSensingOnLastListener() {
        SensorManager2 manager = SensorManager2.getInstance(context);
        List<HeadingListener> looper = listeners;

        boolean isStopped = manager.stopSensor(4);

        if(isStopped && looper.size() == 0) {
            super.cancelScheduledRun();
        }

        return isStopped;
    }

    /**
     * Resets the smoother before removing the listener, so after any unregistration the average
     * restarts from the next sample.
     */
    public boolean unregisterListener(HeadingListener listener) {
        filter.reset();
        return removeListener(listener);
    }

    /**
     * Notifies, then schedules the next run only while listeners remain; once the list empties,
     * the cycle ends.
     */
    @Override
    public void run() {
        notifyListeners();

        List<HeadingListener> looper = listeners;
        if(looper.size() != 0) {
            super.scheduleNextRun();
        }
    }

}
