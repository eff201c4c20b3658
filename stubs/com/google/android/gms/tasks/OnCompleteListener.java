/*
 * Stand-in for Google Play services (Tasks): Play services is not served on Maven Central, and the
 * remote config stand-in's fetch returns a Task. Written from the app's calls only.
 * OnCompleteListener is told when a Task completes.
 */
package com.google.android.gms.tasks;

/**
 * Told on the main thread when a task completes.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
