/*
 * Tracks today's step count live by adding step deltas streamed from a sensor onto a daily
 * baseline taken from Google Fit history and local storage. When the auto-managed client connects,
 * onConnected resets the baseline and sensor count, subscribes to recording, then on an io thread
 * loads the baseline, notifies the listener and registers this object as a sensor listener. Each
 * onDataPoint adds accepted deltas to stepCount and reports baseline plus stepCount. release
 * removes the sensor listener and saves that combined total when the baseline time falls on today.
 */
package com.sysazo.tracking.steps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.common.DateFormatType;
import app.common.StepConverter;
import app.common.SyncRequest;
import app.notify.NotificationHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.fitness.result.DataSourcesResult;
import com.sysazo.database.step.StepCountRealmUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class StepSensorTracker implements OnDataPointListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public interface StepListener {
        void onSteps(int steps);
    }

    /**
     * Holds the day's starting count and the time window separating steps already in history from
     * new sensor steps.
     */
    private final StepBaseline baseline;
    private final StepListener listener;
    private final GoogleApiClient client;
    private final Context context;

    /**
     * Sensor steps accepted since the latest connection; every reported total is baseline steps
     * plus this value.
     */
    private int stepCount;

    public StepSensorTracker(FragmentActivity activity, StepListener l) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
        builder.addApi(Fitness.SENSORS_API);
        builder.addApi(Fitness.RECORDING_API);
        builder.addApi(Fitness.HISTORY_API);
        builder.addConnectionCallbacks(this);
        // Auto-manage ties connecting and disconnecting to the activity lifecycle, using this
        // object's hash code as the client id; the same hash code tags SyncRequest reports from
        // this instance.
        builder.enableAutoManage(activity, hashCode(), this);

        client = builder.build();
        baseline = new StepBaseline(activity);
        listener = l;
        context = activity;

        SyncRequest.newStepCount().send(hashCode());
    }

    /**
     * Asks for step-delta data sources and, for each one returned with that type, adds this object
     * as a listener sampling once a second; it is only called after loadHistory has set the
     * baseline.
     */
    private void registerSensor() {
        final ResultCallback<DataSourcesResult> dataSourcesResultCallback =
                new ResultCallback<DataSourcesResult>() {
                    @Override
                    public void onResult(DataSourcesResult dataSourcesResult) {
                        for (DataSource ds: dataSourcesResult.getDataSources()) {
                            if (ds.getDataType().equals(DataType.TYPE_STEP_COUNT_DELTA)) {
                                SensorRequest.Builder builder;
                                builder = new SensorRequest.Builder();
                                builder.setDataSource(ds);
                                builder.setDataType(DataType.TYPE_STEP_COUNT_DELTA);
                                builder.setAccuracyMode(2);
                                builder.setSamplingRate(1, TimeUnit.SECONDS);
                                SensorRequest request = builder.build();
                                Fitness.SensorsApi.add(client, request, StepSensorTracker.this);
                            }
                        }
                    }
                };

        DataSourcesRequest.Builder builder;
        builder = new DataSourcesRequest.Builder();
        builder.setDataSourceTypes(1);
        builder.setDataTypes(DataType.TYPE_STEP_COUNT_DELTA);
        Fitness.SensorsApi.findDataSources(client, builder.build())
                .setResultCallback(dataSourcesResultCallback);
    }

    /**
     * Passes the total to the listener, if any, and to NotificationHelper, which decides on an
     * achievement notification.
     */
    private void notifySteps(int steps) {
        if (listener != null) {
            listener.onSteps(steps);
        }

        NotificationHelper.notifyAchievementIfEnabled(context, steps);
    }

    /**
     * The sensor listener is removed only while connected. The saved value is baseline plus sensor
     * steps, stored under the baseline time. Nothing is saved when that time is another day,
     * including while lastTime is still -1 after rollOver, which maps to just before the epoch.
     */
    public void release() {
        if (client != null) {
            if (client.isConnected()) {
                Fitness.SensorsApi.remove(client, this);
            }
        }

        // データの保存
        if (TextUtils.equals(DateFormatType.yyyyMMdd.formatDate(baseline.getLastTime()),
                DateFormatType.yyyyMMdd.formatDate(new Date()))) {
            StepCountRealmUtils.insertStepCount(context, baseline.getSteps() + stepCount,
                    baseline.getLastTime());
        }
    }

    public void stopManaging(FragmentActivity activity) {
        client.stopAutoManage(activity);
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnected(Bundle bundle) {
        // Each connection starts over: the history's daily total already includes earlier steps,
        // so sensor steps reset to 0 and the old lastTime is kept as prevTime for isNewer.
        baseline.rollOver();
        stepCount = 0;
        Fitness.RecordingApi.subscribe(client, DataType.TYPE_STEP_COUNT_DELTA)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // loadHistory blocks on await, so the work runs on an io thread; the body
                        // emits nothing, so notifySteps and registerSensor run on that io thread
                        // as well.
                        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                baseline.loadHistory(client);
                                notifySteps(baseline.getSteps() + stepCount);
                                registerSensor();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
            }
        });
    }

    @Override
    public void onDataPoint(DataPoint dataPoint) {
        // Each field value is treated as a step delta; this local stepCount shadows the field,
        // which is written through this.stepCount.
        for (Field field : dataPoint.getDataType().getFields()) {
            int stepCount = dataPoint.getValue(field).asInt();
            // The point's duration in milliseconds lets StepConverter.isSpeedTooLow drop deltas
            // with too slow a pace.
            long diff = dataPoint.getEndTime(TimeUnit.MILLISECONDS) - dataPoint.getStartTime(TimeUnit.MILLISECONDS);
            SyncRequest.newStepCount().send("sensor=" + stepCount,
                    hashCode(),
                    DateFormatType.HHmmssSSS.formatMillis(dataPoint.getStartTime(TimeUnit.MILLISECONDS)),
                    DateFormatType.HHmmssSSS.formatMillis(dataPoint.getEndTime(TimeUnit.MILLISECONDS)));

            // A point counts only if it lies after the history window and its pace is not too low;
            // rejected points are reported as "■" and leave the total unchanged.
            if (baseline.isNewer(dataPoint)
                    && !StepConverter.isSpeedTooLow(stepCount, diff)) {
                this.stepCount += stepCount;
                SyncRequest.newStepCount().send(stepCount, this.stepCount);

                // ベースラインが確定していなかったらnotify通知しない
                if (!baseline.hasHistory()) {
                    SyncRequest.newStepCount().send("history is not updated");
                    continue;
                }

                // Example: baseline 4,500 and 37 accepted sensor steps report 4,537.
                notifySteps(baseline.getSteps() + this.stepCount);
            } else {
                SyncRequest.newStepCount().send("■");
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    /**
     * ベースライン計測戦略。
     * 歩数センサーによる通知はいつからの歩数かが判断できないため、
     * グーグルフィットネスから一日の歩数を取得してベースラインとする
     * 歩数センサーの通知は、現在時刻からのフラグからベースライン歩数に加算していく
     */
    private static class StepBaseline {

        private final Context context;

        /**
         * 履歴データの終了時刻を保持する
         */
        private long lastTime = -1;

        /**
         * 前回の終了時刻を保持する
         */
        private long prevTime = -1;

        /**
         * 一日の歩みの起点となる歩数
         */
        private int baseSteps = -1;

        StepBaseline(Context c) {
            context = c;
        }

        /**
         * 履歴データの終了時刻を取得する
         *
         * @return the end time of the history.
         */
        Date getLastTime() {
            // With lastTime at -1 this returns a Date just before the epoch.
            return new Date(lastTime);
        }

        /**
         * 歩みの起点となる歩数を取得する。
         *
         * @return the steps at the origin.
         */
        int getSteps() {
            return baseSteps;
        }

        /**
         * Called on every connection; prevTime keeps the previous history end so isNewer can tell
         * whether the history has advanced since then.
         */
        void rollOver() {
            baseSteps = -1;
            prevTime = lastTime;
            lastTime = -1;
        }

        boolean hasHistory() {
            // True once loadHistory has set a non-negative count; false again after rollOver.
            return baseSteps >= 0;
        }

        /**
         * For example, if history ended at 10:00:00 and a point spans 09:59:58 to 10:00:03, it is
         * rejected when the history end has moved since the last connection, because it starts
         * before lastTime. It is accepted when lastTime equals prevTime, because it ends at or
         * after 10:00:00.
         */
        boolean isNewer(DataPoint dp) {
            SyncRequest.newStepCount().send("newerThanHistory",
                    DateFormatType.HHmmssSSS.formatMillis(dp.getStartTime(TimeUnit.MILLISECONDS)),
                    DateFormatType.HHmmssSSS.formatMillis(dp.getEndTime(TimeUnit.MILLISECONDS)),
                    DateFormatType.HHmmssSSS.formatMillis(lastTime));

            // 前回から履歴の終了時刻が変わっていない場合
            if (lastTime == prevTime) {
                SyncRequest.newStepCount().send("==");

                // データの開始時間ではなく、終了時間が比較時刻と同じか後の場合は最新データ
                return dp.getEndTime(TimeUnit.MILLISECONDS) >= lastTime;
            } else {
                return dp.getStartTime(TimeUnit.MILLISECONDS) >= lastTime;
            }
        }

        void loadHistory(GoogleApiClient client) {
            // Today's count saved locally by an earlier release, used as a floor for the Fit total
            // and as the fallback when no Fit total arrives.
            int steps = StepCountRealmUtils.selectSpecifiedDateStep(context, new Date());
            boolean historyFetched = false;

            DailyTotalResult result;
            result = Fitness.HistoryApi.readDailyTotal(client, DataType.TYPE_STEP_COUNT_DELTA)
                    .await(30, TimeUnit.SECONDS);

            if (result.getStatus().isSuccess()) {
                DataSet ds = result.getTotal();
                DataPoint dp = ds != null && !ds.isEmpty() && !ds.getDataPoints().isEmpty()
                        ? ds.getDataPoints().get(0) : null;
                if (dp != null) {
                    int tempSteps = dp.getValue(Field.FIELD_STEPS).asInt();

                    // The baseline is the larger of the two counts, e.g. a Fit total of 4,200 and
                    // a stored 4,500 give 4,500; lastTime becomes the end of the Fit data point.
                    baseSteps = Math.max(tempSteps, steps);
                    lastTime = dp.getEndTime(TimeUnit.MILLISECONDS);
                    SyncRequest.newStepCount().send("history", tempSteps, steps,
                            tempSteps >= steps,
                            DateFormatType.HHmmssSSS.formatMillis(dp.getStartTime(TimeUnit.MILLISECONDS)),
                            DateFormatType.HHmmssSSS.formatMillis(lastTime));
                    historyFetched = true;
                }
            }

            // If the read failed or returned no point, the stored count is the baseline and
            // lastTime is now, so only sensor points starting from now are counted.
            if (!historyFetched) {
                baseSteps = steps;
                lastTime = Calendar.getInstance().getTimeInMillis();
                SyncRequest.newStepCount().send("historyerror",
                        DateFormatType.HHmmssSSS.formatMillis(lastTime));
            }
        }
    }
}
