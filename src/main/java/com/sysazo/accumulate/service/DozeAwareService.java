/*
 * Lets a started service wake the device out of Doze. It listens for device idle mode changes from
 * onCreate until onDestroy and, on each change, asks the subclass through isWakeAllowed whether to
 * act. When the device has entered idle mode and the subclass allows it, an alarm clock one second
 * ahead is set to broadcast a WAKEUP intent to the app's own package.
 */
package com.sysazo.accumulate.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import java.util.Calendar;

public abstract class DozeAwareService extends Service {

    protected final int requestCodeBase;
    private BroadcastReceiver idleReceiver;

    public DozeAwareService(int requestCode) {
        // The code is shifted into the upper 16 bits, so any value with upper bits set, including
        // negatives, is rejected. For example, 3 becomes 0x30000 and 0 stays 0.
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        this.requestCodeBase = requestCode << 16;
    }

    public abstract boolean isWakeAllowed();

    public int getRequestCodeBase() {
        return requestCodeBase;
    }

    private void registerIdleReceiver() {
        // Drops any earlier receiver first so that at most one stays registered.
        if (idleReceiver != null) {
            unregisterIdleReceiver();
        }
        IntentFilter idleFilter = new IntentFilter();
        idleFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        idleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wakeOnDeviceIdle();
            }
        };
        registerReceiver(idleReceiver, idleFilter);
    }

    private void unregisterIdleReceiver() {
        if (idleReceiver != null) {
            unregisterReceiver(idleReceiver);
            idleReceiver = null;
        }
    }

    private synchronized void wakeOnDeviceIdle() {
        // isDeviceIdleMode and the idle broadcast exist only from API 23, so older devices do
        // nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = getSystemService(PowerManager.class);
            // The broadcast arrives both when entering and when leaving idle mode, and only
            // entering goes on.
            if (!powerManager.isDeviceIdleMode()) {
                return;
            }
            if (!isWakeAllowed()) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MILLISECOND, 1000);
            Intent intent = new Intent("WAKEUP");
            intent.setPackage(getPackageName());
            // The fixed request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
            // newer alarm replaces a pending earlier one instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Alarm clock alarms are delivered even while the device is idle, unlike plain alarms,
            // which may be deferred.
            alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(),
                    null), pendingIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerIdleReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterIdleReceiver();
    }
}
