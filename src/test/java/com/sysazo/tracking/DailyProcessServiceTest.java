/*
 * Walks the midnight job end to end. Steps are fed for yesterday, the daily alarm is scheduled and
 * fired, and the started service intent is handed to a built DailyProcessService. The stored total
 * and the posted notification are then checked. Setup turns tracking off through the location
 * preference and clears LocationPreference's static instance before and after each test, so the
 * service reads the value written here and not one cached by an earlier test.
 */
package com.sysazo.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.common.PreferenceUtils;

import com.google.android.gms.fitness.SensorsApi;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The midnight job: its daily alarm starts DailyProcessService, which stores yesterday's step
 * total and, with tracking off, tells it in a notification that opens that day's record.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyProcessServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void trackingOff() {
        // Realm must be initialised before StepCountRealmUtils touches the database.
        Realm.init(app);
        // The preference is written before the cached instance is cleared, so the next instance
        // reads it.
        PreferenceUtils.putBoolean(app, "pref_location", "pref_key_location_enabled", false);
        // The preference object is kept per process; this test's process starts here.
        ReflectionHelpers.setStaticField(LocationPreference.class, "instance", null);
    }

    @After
    public void forgetPreference() {
        ReflectionHelpers.setStaticField(LocationPreference.class, "instance", null);
    }

    @Test
    public void midnightJobStoresYesterdaysTotalAndNotifies() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Noon keeps the one-minute feed inside yesterday, whatever time of day the test runs.
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        yesterday.set(Calendar.MINUTE, 0);
        SensorsApi.feedStepCountDelta(yesterday.getTimeInMillis(), yesterday.getTimeInMillis() + 60000, 4321);
        // Idling delivers the fed delta on the main looper.
        ShadowLooper.idleMainLooper();
        // A lower total of 1000 is stored first for the same day. The final 4321, rather than
        // 5321, shows that the service replaced it with the sensor total.
        StepCountRealmUtils.insertStepCount(app, 1000, yesterday.getTime());

        DailyProcessAlarm.scheduleDailyProcess(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only the alarm whose PendingIntent targets DailyProcessService is checked and fired;
        // other scheduled alarms are left alone.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (DailyProcessService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                alarms.fireAlarm(alarm);
            }
        }
        // Android starts the service that the alarm's PendingIntent names.
        Intent started;
        // Starts queued by other code are skipped until the service's intent comes up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!DailyProcessService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built with the started intent, so it sees exactly what the alarm sent,
        // and handleIntent runs the work synchronously.
        Robolectric.buildIntentService(DailyProcessService.class, started).create().handleIntent();

        assertEquals(4321, StepCountRealmUtils.selectSpecifiedDateStep(app, yesterday.getTime()));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        // The title shows the total with grouping, so 4321 appears as "4,321".
        assertTrue(shadowOf(notification).getContentTitle().toString().contains("4,321"));
        // Locale.US keeps the digits ASCII, so the string matches the date parameter in the
        // content intent.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday.getTime());
        assertEquals("alkoo://record_detail_post?date=" + day,
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }
}
