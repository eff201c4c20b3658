/*
 * Schedules a repeating alarm that wakes the device and starts the daily process service at the
 * next local midnight, then once a day after that. A lookup with FLAG_NO_CREATE first checks
 * whether a matching pending intent already exists, so repeated calls leave an existing schedule
 * alone instead of resetting its start time.
 */
package com.sysazo.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class DailyProcessAlarm {

    public static void scheduleDailyProcess(Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_NO_CREATE returns null when no matching pending intent exists. The request code and
        // intent must match the ones registered below for this check to find it.
        final PendingIntent pending = PendingIntent
                .getService(context, 2015093000, createDailyIntent(context), PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            return;
        }

        final PendingIntent intent = PendingIntent
                .getService(context, 2015093000, createDailyIntent(context), 0);
        // RTC_WAKEUP fires at a wall-clock time even while the device sleeps, and INTERVAL_DAY
        // repeats the alarm daily.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                nextMidnightCalendar().getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                intent);
    }

    private static Intent createDailyIntent(Context context) {
        return new Intent(context, DailyProcessService.class);
    }

    /**
     * Seconds and milliseconds keep their current values: a call at 14:37:25.500 yields
     * 00:00:25.500 on the following day.
     */
    private static Calendar nextMidnightCalendar() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so 31 January becomes 1 February
        // before the hour and minute are cleared.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar;
    }

}
