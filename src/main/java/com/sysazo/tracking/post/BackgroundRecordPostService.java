/*
 * Runs the staged upload of unsent past records from a repeating wake-up alarm.
 * schedulePeriodicPost registers the alarm only once: it first fires 12 hours from now and then
 * repeats every 22 hours. The alarm uses a PendingIntent that createPendingIntent rebuilds
 * identically each time, so the same one can be looked up again. onHandleIntent skips the work
 * while the app is in the foreground. Otherwise it subscribes to PastRecordPostManager.post and
 * reports the start, completion or error through SyncRequest messages.
 */
package com.sysazo.tracking.post;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.analytics.Analytics;
import app.nav.common.AppState;
import app.common.SyncRequest;

import rx.Observer;

import java.util.Calendar;

/**
 * アプリがバックグラウンドにある場合に段階的に、アプリの扱ったデータ(歩数、各種センサ、GPS)の送信処理を行います.
 */
public class BackgroundRecordPostService extends IntentService {

    public BackgroundRecordPostService() {
        super(BackgroundRecordPostService.class.getName());
    }

    /**
     * 呼び出されるたびにこのサービスを呼び出して記録送信処理を行うPendingIntentを生成します.
     */
    private static PendingIntent createPendingIntent(Context context, int flag) {
        // The fixed request code and the same Intent target make every call refer to one
        // PendingIntent, which the FLAG_NO_CREATE lookup in schedulePeriodicPost depends on.
        final int requestCode = 201712040;
        return PendingIntent.getService(
                context,
                requestCode,
                new Intent(context, BackgroundRecordPostService.class),
                flag);
    }

    /**
     * 初回アラーム時間を現在から12時間後に設定.
     */
    private static long getFirstAlarmTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 12);
        return calendar.getTimeInMillis();
    }

    /**
     * 定期的に送信処理を実行させる予定を作成します.
     */
    public static void schedulePeriodicPost(Context context) {
        // 既に設定済みであれば何もしない
        if(createPendingIntent(context, PendingIntent.FLAG_NO_CREATE) != null) {
            // FLAG_NO_CREATE gives null when no matching PendingIntent exists, so a non-null
            // result means the alarm is already set and is kept unchanged.
            return;
        }

        final PendingIntent pendingIntent = createPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 22 * 60 * 60 * 1000 = 79,200,000 ms; the int product stays below Integer.MAX_VALUE
        // before it widens to long.
        final long intervalMillis = 22 * 60 * 60 * 1000; // 22時間
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, getFirstAlarmTime(), intervalMillis, pendingIntent);
    }

    /**
     * 実際に送信処理を行います.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if(AppState.isForeground()){
            // アプリ起動中は発動しない
            Analytics.sendEvent(this, "記録送信", "アラーム起動時アプリフォアグラウンド");
            return;
        }

        SyncRequest.newRecordPost().send("PostService", "startPost");
        // post() does nothing until this subscribe; onNext stays empty because the manager's chain
        // only signals completion or error.
        new PastRecordPostManager(this).post().subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                SyncRequest.newRecordPost().send("PostService", "competed");
            }

            @Override
            public void onError(Throwable e) {
                SyncRequest.newRecordPost().send("PostService", "エラー", e.getMessage());
            }

            @Override
            public void onNext(Object equipmentModel) {

            }
        });
    }
}
