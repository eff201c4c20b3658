/*
 * Tags debug log lines by process: each factory fixes one tag, and send writes its arguments
 * joined by single spaces at debug level.
 */
package app.common;

import android.text.TextUtils;
import android.util.Log;

/**
 * 記録送信・歩数計測・位置情報蓄積の処理経過を記録するデバッグ用ログ.
 * <p>
 * Each factory method gives the log of one process; send writes its values on one line.
 */
public class SyncRequest {

    private final String tag;

    private SyncRequest(String tag) {
        this.tag = tag;
    }

    /** 記録送信のログ */
    public static SyncRequest newRecordPost() {
        return new SyncRequest("RecordPost");
    }

    /** 歩数計測のログ */
    public static SyncRequest newStepCount() {
        return new SyncRequest("StepCount");
    }

    /** 位置情報・行動認識の蓄積のログ */
    public static SyncRequest newAccumulate() {
        return new SyncRequest("Accumulate");
    }

    public void send(Object... values) {
        // Each value is written in its string form; calling with no arguments logs an empty
        // message.
        Log.d(tag, TextUtils.join(" ", values));
    }
}
