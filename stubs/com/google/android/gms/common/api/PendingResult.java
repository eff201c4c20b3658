/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * PendingResult carries the answer of a Play services call.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * The result of a call. The stand-in answers at once from the data it holds, so the result is
 * ready when the call returns: {@link #await} returns it, and a callback gets it on the main
 * thread, as Play services delivers results.
 */
public final class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Blocks until the result is ready, at most for the given time; here it is always ready.
     */
    public R await(long time, TimeUnit unit) {
        return result;
    }

    /**
     * Posts the result to callback on the main thread.
     */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
