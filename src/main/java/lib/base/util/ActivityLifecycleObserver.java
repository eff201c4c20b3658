/*
 * Counts the activities that are currently started and, after every start and stop, pushes a
 * foreground flag to AppState; all the other lifecycle callbacks are left empty.
 */
package lib.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.nav.common.AppState;

/**
 * Counts the started activities and reports through AppState whether the app is in the
 * foreground. Registered once by the Application, so every activity passes through it.
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities between onStart and onStop. The callbacks all run on the main thread.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The flag is set to true on every start, even when another activity was already started.
        // When the app moves from one of its activities to another, the new one starts before the
        // old one stops, so the count goes 1, 2, then back to 1 and never drops to zero in
        // between.
        startedCount++;
        AppState.setForeground(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // The app leaves the foreground only when its last visible activity stops.
        AppState.setForeground(startedCount > 0);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
