/*
 * Runs on each daily alarm to close out the previous day. It requests a record post sync, takes
 * the maximum step count for yesterday and stores it in the step database. It then saves that
 * count for the yesterday-steps notifier and shows the notification only when location tracking is
 * off and realtime step notifications are enabled. Finally it calls the placeholder context hook.
 */
package com.sysazo.tracking;

import android.app.IntentService;
import android.content.Intent;

import app.common.DailyStepCounter;
import app.common.DateUtils;
import app.common.SyncRequest;
import app.common.PlaceholderHooks;
import app.notify.RealtimeStepPolicy;
import app.notify.YesterdayStepNotifier;

import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;

import java.util.Calendar;
import java.util.Date;

/**
 * 翌日の実行するIntentService
 */
public class DailyProcessService extends IntentService {

    private static final String logTag = DailyProcessService.class.getName();

    public DailyProcessService() {
        super(logTag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SyncRequest
                .newRecordPost()
                .send("DailyProcessService");

        // The variable today holds the date from getYesterday, so the count and insert below apply
        // to the previous day.
        final Calendar calendar = DateUtils.getYesterday();
        final Date today = calendar.getTime();
        final int stepCount = DailyStepCounter.maxStepCount(this, today);
        StepCountRealmUtils.insertStepCount(getApplicationContext(), stepCount, today);

        // イントレ通知
        YesterdayStepNotifier.saveStepCount(getApplicationContext(), stepCount);
        // With location tracking on, TrackingAccumulateService can show this notification on
        // detected activity. Here it is shown only when tracking is off and notifications are
        // enabled.
        if (!LocationPreference.getInstance(getApplicationContext()).isLocationEnabled()
                && RealtimeStepPolicy.isNotificationEnabled(getApplicationContext())) {
            YesterdayStepNotifier.show(getApplicationContext());
        }
        PlaceholderHooks.hookContext(this);
    }

}
