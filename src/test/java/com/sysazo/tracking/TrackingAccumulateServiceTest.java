/*
 * Drives the tracking service through Robolectric and reads back what its Realm stores keep for
 * one day. Each test starts the service with the location and recognition permissions granted and
 * the GPS provider enabled. It then feeds GPS fixes through the shadow LocationManager and
 * activities through ActivityRecognitionApi.feedActivity. Robolectric records started services
 * without running them, so recognize runs the recognition intent service by hand. The GPS schedule
 * is observed through the alarm whose intent action is "location_request".
 */
package com.sysazo.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.notify.RealtimeStepPolicy;

import com.google.android.gms.location.ActivityRecognitionApi;
import com.google.android.gms.location.DetectedActivity;
import com.sysazo.accumulate.service.NTACRecognitionIntentService;
import com.sysazo.database.location.LocationRealmData;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmData;
import com.sysazo.database.recognition.RecognitionRealmUtils;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The tracking service as Android runs it: started with the permissions granted, it takes GPS
 * fixes on its alarm and activity recognitions from Play services, and stores both per day.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingAccumulateServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<TrackingAccumulateService> service;

    @Before
    public void startService() {
        // Realm has to be initialised before the service is created and before any query through
        // the Realm utils.
        Realm.init(app);
        // The step notices run on a background thread; these tests are about the stores.
        RealtimeStepPolicy.setNotificationEnabled(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                "com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The controller is kept so that stopService can destroy the service and the interval test
        // can call the instance directly; startCommand uses flags 0 and startId 1.
        service = Robolectric.buildService(TrackingAccumulateService.class).create().startCommand(0, 1);
        // The Play services client connects and registers for activity updates.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /**
     * clear() zeroes every field, milliseconds included, so at(9) is exactly 09:00:00.000 on the
     * fixed day in the default time zone, and at(0) is that day's midnight.
     */
    private static long at(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MAY, 10, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Play services recognises an activity; Android runs the recognition service that its
     * PendingIntent names, whose broadcast reaches the tracking service.
     */
    private void recognize(int type, long time) {
        // Confidence is 90 out of 100; feedActivity sends the result only to PendingIntents
        // registered by a client that is still connected.
        ActivityRecognitionApi.feedActivity(type, 90, time);
        Intent started;
        // Pops every service started since the last call and runs only the recognition intent
        // service, with the exact intent it was started with; any other started service is
        // dropped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (NTACRecognitionIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(NTACRecognitionIntentService.class, started).create().handleIntent();
            }
        }
        // Runs the broadcast the recognition service sent, so it reaches the tracking service
        // before the test reads the store.
        ShadowLooper.idleMainLooper();
    }

    private ShadowAlarmManager.ScheduledAlarm locationAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches on the saved intent's action rather than on list position, because the
            // service may schedule other alarms as well.
            if ("location_request".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no location alarm");
    }

    @Test
    public void fixAndActivityAreStoredForTheirDay() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.681236);
        fix.setLongitude(139.767125);
        fix.setTime(at(9));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Delivers the simulated fix to the service's listener before the activity is fed.
        ShadowLooper.idleMainLooper();
        recognize(DetectedActivity.WALKING, at(10));

        // Both queries take the day's midnight; the fix at 9:00 and the walk at 10:00 each fall
        // within that day.
        Date day = new Date(at(0));
        List<LocationRealmData> locations = LocationRealmUtils.querySpecifiedDateLocationDataList(app, day, true);
        assertEquals(1, locations.size());
        assertEquals(at(9), locations.get(0).getTime());
        List<RecognitionRealmData> activities = RecognitionRealmUtils.queryActivityRecordDataBetweenActivityTime(app, day, true);
        assertEquals(1, activities.size());
        assertEquals(DetectedActivity.WALKING, activities.get(0).getActivityType());
        assertEquals(at(10), activities.get(0).getActivityTime());
    }

    @Test
    public void recognitionIntervalSetWhileConnectingIsUsedOnceConnected() {
        // The task is removed and the service started again: its Play services client reconnects.
        service.get().onTaskRemoved(null);
        service.get().onStartCommand(new Intent(), 0, 2);
        // Set before the looper is idled, while the reconnecting client may not be connected yet;
        // requestActivityUpdates throws for a client that isn't connected. The stored walk proves
        // that the registration happened once the client connected.
        service.get().setActivityRecognitionInterval(30000);
        ShadowLooper.idleMainLooper();
        recognize(DetectedActivity.WALKING, at(14));

        List<RecognitionRealmData> activities = RecognitionRealmUtils.queryActivityRecordDataBetweenActivityTime(app, new Date(at(0)), true);
        assertEquals(1, activities.size());
        assertEquals(at(14), activities.get(0).getActivityTime());
    }

    @Test
    public void moreThanTenStillResultsPauseTheGps() {
        // The trigger time from before any stillness is the baseline for every later comparison.
        long firstTick = locationAlarm().triggerAtTime;
        for (int i = 0; i < 10; i++) {
            // Adding i gives each of the ten STILL results a distinct timestamp; ten of them leave
            // the alarm where it was.
            recognize(DetectedActivity.STILL, at(11) + i);
        }
        assertEquals(firstTick, locationAlarm().triggerAtTime);

        // The eleventh STILL result is the one that pushes the next fix away.
        recognize(DetectedActivity.STILL, at(12));
        // The next fix is now Integer.MAX_VALUE ms (about 24 days) away.
        assertTrue(locationAlarm().triggerAtTime - firstTick > 20L * 24 * 60 * 60 * 1000);

        // A walk brings the next fix back to within an hour of the baseline.
        recognize(DetectedActivity.WALKING, at(13));
        assertTrue(locationAlarm().triggerAtTime - firstTick < 60 * 60 * 1000);
    }
}
