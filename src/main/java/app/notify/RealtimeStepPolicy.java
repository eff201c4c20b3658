/*
 * Maps a step count to a milestone tier relative to the user's target, and decides whether
 * realtime step notifications may be shown now. Tiers are compared as integer percentages. The
 * on/off switch lives in the notification_pref preference and defaults to on.
 */
package app.notify;

import android.content.Context;

import app.common.PreferenceUtils;

import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;

import java.util.Calendar;

/**
 * リアルタイムの歩数に関するポリシー
 */
public class RealtimeStepPolicy {

    /**
     * 通知する達成率(%)の閾値
     */
    enum Achievement {
        /**
         * Constants are declared from highest to lowest threshold, and fromSteps relies on this
         * order to return the highest tier reached.
         */
        ACHIEVEMENT_300(300), ACHIEVEMENT_200(200), ACHIEVEMENT_100(100), ACHIEVEMENT_80(80),
        ACHIEVEMENT_50(50), ACHIEVEMENT_0(0);

        public final int threshold;

        Achievement(final int threshold) {
            this.threshold = threshold;
        }

        /**
         * Takes a percentage, not a step count. For example, 85 fails 300, 200 and 100 and returns
         * ACHIEVEMENT_80, while a negative value matches nothing and falls back to ACHIEVEMENT_0.
         */
        public static Achievement fromSteps(final int steps) {
            for (Achievement value : Achievement.values()) {
                if (value.threshold <= steps) {
                    return value;
                }
            }

            return ACHIEVEMENT_0;
        }
    }

    /**
     * 現在の歩数と設定した目標歩数の比率から、該当する達成度を取得する
     *
     * @param context コンテキスト
     * @param steps   歩数
     * @return 達成度
     */
    static Achievement achievementFor(final Context context, final int steps) {
        // Integer division truncates, so 6500 steps against a target of 8000 gives 81 percent. The
        // target must be non-zero for this division.
        int percent = (steps * 100) / new PersonalPreferences(context).getTargetStep();
        return Achievement.fromSteps(percent);
    }

    /**
     * リアルタイム歩数をユーザーに通知すべきかを判定するポリシー
     *
     * 判定ポイント
     *   - リアルタイム歩数が現在の設定で有効になっていること
     *   - 午前6時以降であること
     *
     * @return true: 通知する / false: 通知しない
     */
    public static boolean shouldNotify(final Context context) {
        if (!RealtimeStepPolicy.isNotificationEnabled(context)) {
            return false;
        }

        Calendar now = Calendar.getInstance();
        // The hour comes from the default time zone, so 5:59 returns false and 6:00 returns true.
        return now.get(Calendar.HOUR_OF_DAY) >= 6;
    }

    /**
     * リアルタイムの歩数通知の設定値を取得する
     *
     * @return true: 有効 / false: 無効
     */
    public static boolean isNotificationEnabled(final Context context) {
        return PreferenceUtils.getBoolean(context, "notification_pref",
                                          "is_show_notification", true);
    }

    /**
     * 歩数の通知をするかどうかを保存する
     *
     * @param isShowNotification 歩数の通知をするならtrue
     */
    public static void setNotificationEnabled(final Context context,
            final boolean isShowNotification) {
        PreferenceUtils.putBoolean(context, "notification_pref",
                                   "is_show_notification", isShowNotification);
    }
}
