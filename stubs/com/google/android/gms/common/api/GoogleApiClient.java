/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * GoogleApiClient is the connection to Play services. Play services counts as present: every
 * connection succeeds and the connection callbacks fire.
 */
package com.google.android.gms.common.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A connection to Play services. {@link #connect()} connects asynchronously and then calls
 * {@link ConnectionCallbacks#onConnected} on the main thread; {@link #blockingConnect} connects at
 * once. No connection fails, so OnConnectionFailedListener is never called.
 */
public class GoogleApiClient {

    /**
     * Told when the client has connected or the connection is suspended.
     */
    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /**
     * Told when a connection fails (never, in the stand-in).
     */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Builds a client. The APIs, scopes and failure listeners given here change nothing: every
     * API and scope is available and no connection fails.
     */
    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, ConnectionCallbacks connectedListener,
                OnConnectionFailedListener connectionFailedListener) {
            this(context);
            addConnectionCallbacks(connectedListener);
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * Ties the client to the activity's lifecycle: it connects when the activity starts (at
         * once if it has started already) and disconnects when it stops.
         */
        public Builder enableAutoManage(FragmentActivity activity, int clientId,
                OnConnectionFailedListener unresolvedConnectionFailedListener) {
            // clientId and the listener are ignored, and a reused id is accepted. The real builder
            // throws IllegalStateException when the activity already manages a client with that
            // id.
            autoManageActivity = activity;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, connectionCallbacks);
            if (autoManageActivity != null) {
                client.startAutoManage(autoManageActivity);
            }
            return client;
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connecting;
    private volatile boolean connected;
    private GenericLifecycleObserver autoManager;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
    }

    /**
     * The context the client was built with; the stand-in's APIs use it to reach the device.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Starts connecting; the callbacks are told on the main thread once connected. Does nothing
     * while connecting or connected.
     */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect() before this ran cancels the attempt.
                if (connecting) {
                    connecting = false;
                    connected = true;
                    notifyConnected();
                }
            }
        });
    }

    /**
     * Connects at once and returns the result; the callbacks are told on the main thread.
     */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        // The timeout is ignored and nothing blocks. The real method waits for the connection and
        // throws IllegalStateException when called on the main thread, which this stub allows.
        connecting = false;
        if (!connected) {
            connected = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyConnected();
                }
            });
        }
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    /**
     * Disconnects; listeners this client registered with the APIs hear nothing more.
     */
    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * Ends the lifecycle management set up by {@link Builder#enableAutoManage} and disconnects.
     */
    public void stopAutoManage(FragmentActivity activity) {
        if (autoManager != null) {
            activity.getLifecycle().removeObserver(autoManager);
            autoManager = null;
        }
        disconnect();
    }

    private void notifyConnected() {
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    private void startAutoManage(FragmentActivity activity) {
        // Adding the observer replays the events the activity has already passed, so a started
        // activity connects the client at once.
        autoManager = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    connect();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    disconnect();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                }
            }
        };
        activity.getLifecycle().addObserver(autoManager);
    }
}
