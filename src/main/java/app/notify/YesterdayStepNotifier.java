/*
 * Shows a summary notification of yesterday's step count, plus a second mileage notification when
 * that count reaches a prescribed value. The count arrives through the notification_pref
 * preference. saveStepCount writes yesterday's date with a count, and show reads that entry once,
 * clears it, and uses it only if the date still names yesterday. The title adds one to three
 * pedestrian emoji by RealtimeStepPolicy tier, and the text depends on whether the goal was met.
 */
package app.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.DistanceFormatter;
import app.common.Emoji;
import app.common.IntParser;
import app.common.PreferenceUtils;
import app.common.ViewUtils;

import app.nav.settings.StepRecordType;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.intent.DeepLinkRoute;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;

import java.util.Date;

/**
 * 昨日の歩数の通知を表示するクラス
 */
public class YesterdayStepNotifier {

    /**
     * Shared by the goal-met text and the prescribed-step notification, so both end with the same
     * emoji pair.
     */
    private static final String emojiSuffix =
            Emoji.HEAVY_EXCLAMATION_MARK_SYMBOL.getEmojiString() + Emoji.THUMBS_UP_SIGN
                    .getEmojiString();

    private static Notification buildNotification(
            final Context context, final Date yesterday, final int yesterdayStepCount) {
        // Tapping opens the record detail for yesterday, with its date as yyyyMMdd in the query.
        Uri uriRecordDetailPost = Uri.parse("alkoo://record_detail_post?date=" +
                                            DateUtils.formatDate(
                                                    DateFormatType.yyyyMMdd,
                                                    yesterday));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                                                                new Intent(Intent.ACTION_VIEW,
                                                                           uriRecordDetailPost),
                                                                Intent.FLAG_ACTIVITY_NEW_TASK);

        //Icon
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_appicon);
        builder.setTicker(
                context.getString(R.string.notification_ticker_text));

        //Title
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(buildContentTitle(context, yesterdayStepCount));

        //Message
        builder.setContentText(buildContentText(context, yesterdayStepCount));
        builder.setAutoCancel(true);
        builder.setColor(ContextCompat.getColor(context, R.color.background_main));
        return builder.build();
    }

    /**
     * 通知のメッセージを作成する
     *
     * @param context           コンテキスト
     * @param yesterdayStepUnit 歩数
     * @return 通知の文字列
     */
    private static String buildContentText(final Context context, final int yesterdayStepUnit) {
        // The mileage text needs two conditions: yesterday reached the target, and the target
        // itself is at least the value IntParser gives for mileage_point_gettable_goal_step.
        // Otherwise the plain message is used.
        int goalStepCount = new PersonalPreferences(context).getTargetStep();
        boolean achieved = yesterdayStepUnit >= goalStepCount;
        if (achieved && goalStepCount >= IntParser
                .parseToInt("mileage_point_gettable_goal_step")) {
            return context.getString(R.string.mileage_point_got_with_emoji, emojiSuffix);
        } else {
            return context.getString(R.string.yesterday_step_notification_message,
                                     Emoji.SMILING_FACE_WITH_OPEN_MOUTH_AND_SMILING_EYES
                                             .getEmojiString());
        }
    }

    /**
     * 通知のタイトルを作成する
     *
     * @param context           コンテキスト
     * @param yesterdayStepUnit 歩数
     * @return 通知のタイトル
     */
    private static String buildContentTitle(final Context context, final int yesterdayStepUnit) {
        // The count is formatted by DistanceFormatter.formatWithCommas before it fills the title.
        String contentContentTitle = context.getString(R.string.yesterday_step_notification_title,
                                                       DistanceFormatter.formatWithCommas(
                                                               yesterdayStepUnit));
        String emoji = Emoji.PEDESTRIAN.getEmojiString();
        // The tier uses the target in force now, not yesterday's. For example, 16000 steps against
        // 8000 is 200 percent and gets two emoji, while every tier below 200 gets one.
        switch (RealtimeStepPolicy.achievementFor(context, yesterdayStepUnit)) {
            case ACHIEVEMENT_300:
                return TextUtils.concat(contentContentTitle, emoji, emoji, emoji).toString();

            case ACHIEVEMENT_200:
                return TextUtils.concat(contentContentTitle, emoji, emoji).toString();

            case ACHIEVEMENT_100:
            case ACHIEVEMENT_80:
            case ACHIEVEMENT_50:
            case ACHIEVEMENT_0:
                return TextUtils.concat(contentContentTitle, emoji).toString();

            // Every Achievement constant has a case above, so this empty title is not returned for
            // any tier.
            default:
                return "";
        }
    }

    /**
     * 昨日の歩数を通知する
     *
     * @param context コンテキスト
     */
    public static void show(Context context) {
        // This date must match the one saveStepCount used: a value saved today for yesterday
        // matches only if show also runs today.
        final Date yesterday = DateUtils.getYesterday().getTime();
        final int yesterdayStepCount = loadSavedStepCount(context, yesterday);

        // 歩数が0の場合はNG
        if (yesterdayStepCount == 0) {
            // Zero also covers a missing, stale or mismatched saved entry, so neither notification
            // is shown then.
            return;
        }

        // The summary and the prescribed-step notification use different StepRecordType ids, so
        // both can be posted together.
        ViewUtils.showNotification(StepRecordType.YesterdayStep.code,
                                   buildNotification(context, yesterday, yesterdayStepCount),
                                   context);

        // 歩数目標達成プッシュ
        showPrescribedStepNotification(context, yesterdayStepCount);
    }

    /**
     * 規定歩数達成通知を表示する
     *
     * @param context           コンテキスト
     * @param yesterdayStepUnit 歩数
     */
    private static void showPrescribedStepNotification(Context context, int yesterdayStepUnit) {
        // The threshold is whatever IntParser returns for mileage_prescribed_step, independent of
        // the user's target.
        int goalStepCount = IntParser.parseToInt("mileage_prescribed_step");
        //規定歩数以上の場合のみ通知する
        if (yesterdayStepUnit < goalStepCount) {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                                                                new Intent(Intent.ACTION_VIEW,
                                                                           DeepLinkRoute.MILEAGE_TOP
                                                                                   .toUri()),
                                                                Intent.FLAG_ACTIVITY_NEW_TASK);

        //Icon
        String emoji = Emoji.HEAVY_EXCLAMATION_MARK_SYMBOL.getEmojiString();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_appicon);
        builder.setTicker(
                context.getString(R.string.notification_ticker_text));

        //Title
        String format = context.getString(R.string.mileage_notification_message_achieved_prescribed_step,
                                          goalStepCount,
                                          emoji,
                                          emoji);
        // The title fills in the threshold and two exclamation emoji, and the text reuses the
        // mileage message with emojiSuffix.
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(format);

        //Message
        String text = context.getString(R.string.mileage_point_got_with_emoji,
                                        emojiSuffix);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setColor(ContextCompat.getColor(context, R.color.background_main));
        Notification notification = builder.build();
        ViewUtils.showNotification(StepRecordType.AchievePrescribedStep.code, notification,
                                   context);
    }

    /**
     * 保存された日付と引数の日付が同一かどうかを判断し、同一日の場合は歩数を返却する
     *
     * @param context 　コンテキスト
     * @param date    　日付
     */
    private static int loadSavedStepCount(final Context context, final Date date) {
        String pref = PreferenceUtils.getString(context, "notification_pref",
                                                "yesterday_step_count", "");
        // An empty or malformed entry splits into something other than two parts and returns 0
        // without clearing; the default empty string, for example, splits into one part.
        String[] split = pref.split(",");
        if (split.length != 2) {
            return 0;
        }

        // 保存した歩数は読み出したら消去する
        PreferenceUtils.putString(context, "notification_pref",
                                  "yesterday_step_count", "");

        // The entry is already cleared here, so a date mismatch, or a count that Integer.parseInt
        // rejects with NumberFormatException, loses it permanently.
        return TextUtils.equals(split[0], DateFormatType.yyyyMMdd.formatDate(date)) ? Integer
                .parseInt(split[1]) : 0;

    }

    /**
     * 歩数を保存する
     * 前日の年月日の後に指定された歩数数を付与して保存する。
     *
     * @param context   コンテキスト
     * @param stepCount 歩数
     */
    public static void saveStepCount(final Context context, final int stepCount) {
        // Overwrites any earlier unread entry, so only one day's count is kept.
        final String date = DateFormatType.yyyyMMdd.formatCalendar(DateUtils.getYesterday());

        PreferenceUtils
                .putString(context, "notification_pref",
                           "yesterday_step_count", date +
                                                   "," + stepCount);
    }
}
