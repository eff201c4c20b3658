/*
 * A Runnable reposts itself on a Handler every 1000 ms, and start and stop both clear pending
 * callbacks first, so repeated start calls keep a single chain. Each run sends every interval
 * action whose period divides the tick count. It then compares the current date string and hour
 * with the last values seen.
 */
package map.timer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * 1秒ごとに経過時間を数え、各更新間隔・日付変更・時刻変更でブロードキャストを送ります。
 */
public class BroadcastTimer {

    private Context context;
    private Handler handler;

    private long tickCount;
    private String lastDate;
    private int lastHour;

    public BroadcastTimer(final Context context) {
        this.context = context;
        // new Handler() binds to the Looper of the constructing thread, so the ticks run on that
        // thread.
        handler = new Handler();
    }

    public void start() {
        scheduleTicks();
    }

    public void stop() {
        cancelTicks();
    }

    private String currentDateString() {
        return DateFormat.format("yyyyMMdd", Calendar.getInstance()).toString();
    }

    private int currentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    private void sendAction(final String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    private void scheduleTicks() {
        cancelTicks();
        // Records the current date and hour, so a restart sends no date or hour action until one
        // actually changes.
        tickCount = 0;
        lastDate = currentDateString();
        lastHour = currentHour();
        // The first run has delay 0 and tick 0, which every period divides, so all six interval
        // actions fire at once. Tick 60 later sends the 10 s, 30 s and 1 min actions.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tickCount % 10 == 0) {
                    sendAction("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_10_SEC");
                }
                if (tickCount % 30 == 0) {
                    sendAction("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_30_SEC");
                }
                if (tickCount % 60 == 0) {
                    sendAction("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_1_MIN");
                }
                if (tickCount % 180 == 0) {
                    sendAction("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_3_MIN");
                }
                if (tickCount % 300 == 0) {
                    sendAction("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_5_MIN");
                }
                if (tickCount % 600 == 0) {
                    sendAction("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_10_MIN");
                }
                if (!TextUtils.equals(lastDate, currentDateString())) {
                    sendAction("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_DATE");
                    lastDate = currentDateString();
                }
                // A midnight rollover changes both date and hour, so it sends both actions.
                if (lastHour != currentHour()) {
                    sendAction("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_HOUR");
                    lastHour = currentHour();
                }
                tickCount++;
                // The delay counts from the end of each run, so ticks count runs rather than exact
                // wall-clock seconds.
                handler.postDelayed(this, 1000);
            }
        }, 0);
    }

    private void cancelTicks() {
        // A null token removes every callback and message on this Handler, not only the tick
        // Runnable.
        handler.removeCallbacksAndMessages(null);
    }
}
