/*
 * Shows a system notification for incoming Firebase data messages whose push type is enabled.
 * onMessageReceived maps the message's push_type to a PushType and asks PushPreferences whether
 * that type is on. Only then does showNotification build a notification that opens the message's
 * URI.
 */
package com.sysazo.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import app.common.ViewUtils;
import app.nav.settings.StepRecordType;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sysazo.local.alkoo.simple.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The title, text, ticker and target URI all come from the message's data map.
     */
    private void showNotification(Map<String, String> data) {
        String title = data.get("title");
        String content = data.get("message");
        String uri = data.get("uri_from_fcm");
        String ticker = data.get("ticker");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent, so tapping
        // the notification opens the latest message's URI.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.notification_appicon);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setTicker(ticker);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        ViewUtils.showNotification(StepRecordType.Firebase.code, notification, this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> receiveData = remoteMessage.getData();
        // Messages without a data payload are ignored.
        if (receiveData.isEmpty()) {
            return;
        }
        // A missing or unknown push_type is treated as INFORMATION.
        PushType pushType = PushType.fromType(receiveData.get("push_type"));
        if (PushPreferences.isPushEnabled(this, pushType)) {
            showNotification(receiveData);
        }
    }
}
