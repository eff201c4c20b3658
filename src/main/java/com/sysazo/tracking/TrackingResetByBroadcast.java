/*
 * Restores background work after boot or app package replacement. For these two actions it starts
 * the tracking service when location is enabled, subscribes to Google Fit step-count recording,
 * schedules the daily process alarm and schedules periodic record posting. Any other action is
 * ignored.
 */
package com.sysazo.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;
import com.sysazo.tracking.post.BackgroundRecordPostService;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * ブロードキャストからの起動処理
 */
public class TrackingResetByBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Boot and package replacement share one branch; other actions fall to the default and do
        // nothing.
        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_PACKAGE_REPLACED:
                if (LocationPreference.getInstance(context).isLocationEnabled()) {
                    context.startService(new Intent(context, TrackingAccumulateService.class));
                }

                // Runs whatever the location setting is, unlike the service start above.
                subscribeStepCount(context);
                // Alarms do not survive a reboot, so the daily alarm is registered again here.
                DailyProcessAlarm.scheduleDailyProcess(context);
                BackgroundRecordPostService.schedulePeriodicPost(context);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the blocking Fit connection in an Observable subscribed on the io scheduler, so
     * onReceive returns without waiting up to 60 seconds for it.
     */
    private void subscribeStepCount(final Context context) {
        Observable
                .unsafeCreate(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
                        builder.addApi(Fitness.RECORDING_API);
                        final GoogleApiClient client = builder.build();
                        // Waits at most 60 seconds; a failed or timed-out connection skips the
                        // recording subscription.
                        final ConnectionResult connectionResult = client.blockingConnect(60, TimeUnit.SECONDS);
                        if (connectionResult.isSuccess()) {
                            // Asks the Recording API to record step count delta data for this app.
                            final com.google.android.gms.common.api.PendingResult<Status> pendingResult =
                                    Fitness
                                            .RecordingApi
                                            .subscribe(client, DataType.TYPE_STEP_COUNT_DELTA);
                            // The client is disconnected once the subscribe result arrives,
                            // whatever its status.
                            pendingResult.setResultCallback(new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    client.disconnect();
                                }
                            });
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Func1<Throwable, Object>() {
                    @Override
                    public Object call(Throwable throwable) {
                        // Any error becomes a null item, so the subscribe() call without an error
                        // handler never receives an error.
                        return null;
                    }
                })
                .subscribe();
    }

}
