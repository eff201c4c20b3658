/*
 * Lists the events a tracking service reports to its implementation. AccumulateService implements
 * it abstractly, so its subclasses supply these, and its bridge methods call onStarted, onStopped,
 * onStateChanged, onPermissionStateChecked and onEventReported.
 */
package com.sysazo.accumulate.service;

import android.location.Location;

import com.google.android.gms.location.ActivityRecognitionResult;

import app.location.model.LocationError;
import app.location.model.LocationStatus;

public interface TrackingCallback {
    void onStarted();

    void onStopped();

    void onResumed();

    void onPaused();

    void onLocationChanged(Location location);

    void onActivityRecognized(ActivityRecognitionResult result);

    void onStateChanged(LocationStatus status);

    void onPermissionStateChecked(LocationStatus status);

    void onEventReported(LocationError event);
}
