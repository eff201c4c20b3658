/*
 * Stand-in for Google Play services (Tasks): Play services is not served on Maven Central, and the
 * remote config stand-in's fetch returns a Task. Written from the app's calls only.
 * Task is an asynchronous operation; the stand-in's tasks are complete when returned.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * An operation that has completed: listeners are told on the main thread.
 */
public class Task<TResult> {

    public Task() {
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
