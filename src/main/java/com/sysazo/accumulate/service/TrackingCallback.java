package com.sysazo.accumulate.service;

import android.location.Location;

import com.google.android.gms.location.ActivityRecognitionResult;

import app.location.model.LocationError;
import app.location.model.LocationStatus;

/**
 * AccumulateService declares this interface but is abstract, so its concrete subclasses supply
 * these methods.
 */
public interface TrackingCallback {
    void start();

    void stop();

    void resume();

    void pause();

    void onLocationChanged(Location location);

    void onActivityRecognized(ActivityRecognitionResult result);

    void addListener(LocationStatus listener);

    void removeListener(LocationStatus listener);

    void setCallback(LocationError locationCallback);
}
