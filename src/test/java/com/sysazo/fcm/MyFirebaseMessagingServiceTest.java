/*
 * Simulates pushes by starting MyFirebaseMessagingService with an intent whose extras carry the
 * data payload. The resulting notification is then read from the shadow NotificationManager. Push
 * types are switched on or off through PushPreferences before each push.
 */
package com.sysazo.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push arrives as a start of the messaging service carrying the data payload; it becomes a
 * notification only when its push type is switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String pushType, String uri) {
        // The extras use the payload keys the service reads; the test checks that uri_from_fcm
        // ends up as the data of the notification's tap intent.
        Intent message = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("push_type", pushType)
                .putExtra("title", "News")
                .putExtra("message", "A new course is out")
                .putExtra("ticker", "News")
                .putExtra("uri_from_fcm", uri);
        // create followed by startCommand delivers the intent as a service start, with flags 0 and
        // start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void onlyAnEnabledPushTypeIsShown() {
        PushPreferences.setPushEnabled(app, PushType.INFORMATION, true);
        PushPreferences.setPushEnabled(app, PushType.INFORMATION_MEMBER, false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        push("information_member", "alkoo://mileage/top");
        // With the type switched off, nothing is posted under the id checked here.
        assertNull(shadowOf(manager).getNotification(2345432));

        push("information", "alkoo://news");
        // The enabled type is posted under that same id.
        Notification notification = shadowOf(manager).getNotification(2345432);
        assertEquals("News", shadowOf(notification).getContentTitle().toString());
        // The saved intent of the pending intent is a VIEW action on the pushed URI.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("alkoo://news", tap.getDataString());
    }
}
