/*
 * Tests the step notice rules by steering the local hour through the default TimeZone rather than
 * the clock. setLocalHour picks a fixed-offset zone that maps the current UTC hour onto the wanted
 * local hour, and restoreZone puts the original zone back after each test. One test checks
 * RealtimeStepPolicy's time window and its on/off setting. The other feeds NotificationHelper
 * rising step counts and reads notification id 2 from the shadow NotificationManager.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The rules behind the step notices: they are shown from 06:00 while the setting is on, and each
 * achievement level of the day's goal (default 10,000 steps) is told once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    /** Moves the device's time zone so that the local time now is at the given hour. */
    private static void setLocalHour(int hour) {
        // The UTC hour is read from a UTC calendar so that it does not depend on whatever default
        // zone is set.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = hour - utcHour;
        // The offset is folded into -12..12 hours. Example: a wanted hour of 2 at UTC 20 gives
        // -18, folded to +6, and 20 + 6 is 26, which is 02:00 of the next day.
        if (offset > 12) {
            offset -= 24;
        } else if (offset < -12) {
            offset += 24;
        }
        // SimpleTimeZone takes the raw offset in milliseconds and, built this way, has no daylight
        // saving, so the local hour stays where it was set.
        TimeZone.setDefault(new SimpleTimeZone(offset * 60 * 60 * 1000, "test"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void noticesOnlyFromSixInTheMorningWhileSwitchedOn() {
        setLocalHour(2);
        // 02:00 is before the 06:00 start, so there is no notice even though the setting is on.
        assertFalse(RealtimeStepPolicy.shouldNotify(app));
        setLocalHour(12);
        assertTrue(RealtimeStepPolicy.shouldNotify(app));
        // At 12:00 the switched-off setting is the only reason left for false.
        RealtimeStepPolicy.setNotificationEnabled(app, false);
        assertFalse(RealtimeStepPolicy.shouldNotify(app));
    }

    @Test
    public void eachAchievementIsToldOnceADay() {
        setLocalHour(12);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.notifyAchievementIfEnabled(app, 4000);
        // 4000 steps is below 5000, the first level told here, so nothing is posted.
        assertEquals(0, shadowOf(manager).size());

        NotificationHelper.notifyAchievementIfEnabled(app, 5000);
        // Achievements are posted under id 2, with the level reached at the start of the title.
        assertTrue(shadowOf(shadowOf(manager).getNotification(2)).getContentTitle().toString().startsWith("5000"));
        // cancelAll clears the posted notices, so a null afterwards shows that nothing new was
        // posted, not that the old notice remains.
        manager.cancelAll();
        NotificationHelper.notifyAchievementIfEnabled(app, 5500);
        // 5500 is still within the 5000 level, which has already been told today.
        assertNull(shadowOf(manager).getNotification(2));

        NotificationHelper.notifyAchievementIfEnabled(app, 8200);
        // 8200 crosses the 8000 level; the title starts with the level, 8000, not with the step
        // count.
        assertTrue(shadowOf(shadowOf(manager).getNotification(2)).getContentTitle().toString().startsWith("8000"));
    }
}
