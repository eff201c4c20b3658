/*
 * Simulates a reboot and checks that BOOT_COMPLETED restarts tracking. The test forgets the cached
 * LocationPreference, cancels every scheduled alarm and clears the list of started services. It
 * then sends the broadcast, runs the main looper and checks two things: the tracking service is
 * the next started service, and there are alarms aimed at DailyProcessService and
 * BackgroundRecordPostService.
 */
package com.sysazo.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;
import com.sysazo.tracking.post.BackgroundRecordPostService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/**
 * After a reboot the system's BOOT_COMPLETED reaches the manifest's receiver, which restarts
 * tracking and sets both alarms again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingResetByBroadcastTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootRestartsTrackingAndRearmsTheAlarms() {
        // Drops the cached preference singleton, so the code the broadcast reaches has to build a
        // new one, as it would in a new process.
        ReflectionHelpers.setStaticField(LocationPreference.class, "instance", null);
        // A reboot ends the services and drops the alarms with their PendingIntents.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Each alarm is cancelled in AlarmManager and its PendingIntent is cancelled too, so no
        // alarm from before the reboot can satisfy the assertions below.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
            alarm.operation.cancel();
        }
        // Without this, getNextStartedService could return a service started before the broadcast.
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so the receiver runs only when the looper
        // is idled.
        ShadowLooper.idleMainLooper();

        assertEquals(TrackingAccumulateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Set<String> alarmed = new HashSet<>();
        // Collects the target classes into a set, so neither the order of the alarms nor
        // duplicates affect the checks.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarmed.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(alarmed.contains(DailyProcessService.class.getName()));
        assertTrue(alarmed.contains(BackgroundRecordPostService.class.getName()));
    }
}
