/*
 * Decides whether, and which, step-goal milestone notification to post for today. Two entry
 * points, both gated by RealtimeStepPolicy.shouldNotify, feed notifyAchievement: one passes a
 * given step count on the caller's thread, and the other reads today's count on an IO thread.
 * notifyAchievement maps the count to an Achievement tier, drops the lowest tier, and checks and
 * updates the once-per-day record in preferences. It then posts a notification whose title and
 * text depend on the tier and the user's target step. The only shared state is the
 * realtime_shown_notification preference.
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

import app.common.DailyStepCounter;
import app.common.DateFormatType;
import app.common.DistanceFormatter;
import app.common.Emoji;
import app.common.PreferenceUtils;
import app.common.StepConverter;
import app.common.ViewUtils;

import app.nav.settings.StepRecordType;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Date;

/**
 * リアルタイム歩数通知関連のロジックをまとめたヘルパークラス
 */
public class NotificationHelper {

    /**
     * リアルタイム歩数の達成通知を表示する
     * 既に表示している場合は表示しない
     * 歩数は一日の合計歩数
     *
     * @param context コンテキスト
     * @param steps   合計歩数
     */
    private static void notifyAchievement(final Context context, final int steps) {
        // The tier compares steps with the target as a percentage, so tiers above 100 mean the
        // goal was exceeded two or three times over.
        final RealtimeStepPolicy.Achievement achievement = RealtimeStepPolicy.achievementFor(
                context, steps);

        // Below 50 percent there is nothing to announce, and returning here leaves the daily
        // record unwritten.
        if (RealtimeStepPolicy.Achievement.ACHIEVEMENT_0 == achievement) {
            return;
        }
        // This check also stores the key, so it must run only when a notification is about to be
        // posted.
        if (wasShownToday(context, achievement)) {
            return;
        }

        // Every tier is posted under the same RealTimeStep id.
        ViewUtils.showNotification(StepRecordType.RealTimeStep.code,
                                   buildNotification(context, achievement), context);
    }

    private static Notification buildNotification(final Context context,
            final RealtimeStepPolicy.Achievement achievement) {
        // Tapping the notification sends a VIEW intent for the app-top deep link in a new task.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                                                                new Intent(Intent.ACTION_VIEW,
                                                                           Uri.parse(
                                                                                   "alkoo://app_top")),
                                                                Intent.FLAG_ACTIVITY_NEW_TASK);

        // The target is read once and shared by title and message, so both use the same goal.
        int targetStep = new PersonalPreferences(context).getTargetStep();

        //Icon
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_appicon);
        builder.setTicker(
                context.getString(R.string.realtime_step_notification_ticker));

        //Title
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(buildTitle(context, achievement, targetStep));

        //Message
        builder.setContentText(buildMessage(context, achievement, targetStep));
        builder.setAutoCancel(true);
        builder.setColor(ContextCompat.getColor(context, R.color.background_main));
        return builder.build();
    }

    /**
     * Despite its name, this returns a distance: the steps still missing to the goal, converted to
     * meters and formatted. With target 8000 and threshold 80, 8000*20/100 = 1600 steps are
     * converted.
     */
    private static String formatPercent(final Context context,
            final RealtimeStepPolicy.Achievement achievement, final int targetStep) {
        return DistanceFormatter.formatMeters(StepConverter.stepsToMeters(context,
                                                                               (targetStep
                                                                                * (100
                                                                                   - achievement.threshold))
                                                                               / 100));
    }

    private static String buildMessage(final Context context,
            final RealtimeStepPolicy.Achievement achievement, final int targetStep) {
        // Each tier fills its own string resource with different emoji; only the 80 tier also
        // inserts the remaining distance.
        switch (achievement) {
            case ACHIEVEMENT_50:
                return context.getString(R.string.realtime_step_notification_message_50,
                                         Emoji.SMILING_FACE_WITH_OPEN_MOUTH.getEmojiString()
                                         + Emoji.THUMBS_UP_SIGN.getEmojiString());
            case ACHIEVEMENT_80:
                return context.getString(R.string.realtime_step_notification_message_80,
                                         formatPercent(context, RealtimeStepPolicy.Achievement
                                                 .ACHIEVEMENT_80, targetStep),
                                         Emoji.FIRE.getEmojiString(),
                                         Emoji.DASH_SYMBOL.getEmojiString()
                                         + Emoji.DASH_SYMBOL.getEmojiString());
            case ACHIEVEMENT_100:
                return context.getString(R.string.realtime_step_notification_message_100,
                                         Emoji.SMILING_FACE_WITH_OPEN_MOUTH_AND_SMILING_EYES
                                                 .getEmojiString(),
                                         Emoji.HEAVY_EXCLAMATION_MARK_SYMBOL.getEmojiString()
                                         + Emoji.PEDESTRIAN.getEmojiString());
            case ACHIEVEMENT_200:
                return context.getString(R.string.realtime_step_notification_message_200,
                                         Emoji.FACE_WITH_TEARS_OF_JOY.getEmojiString(),
                                         Emoji.PEDESTRIAN.getEmojiString() + Emoji.PEDESTRIAN
                                                 .getEmojiString());
            case ACHIEVEMENT_300:
                return context.getString(R.string.realtime_step_notification_message_300,
                                         Emoji.ASTONISHED_FACE.getEmojiString(),
                                         Emoji.PEDESTRIAN.getEmojiString() + Emoji.PEDESTRIAN
                                                 .getEmojiString() + Emoji.PEDESTRIAN
                                                 .getEmojiString());
            // ACHIEVEMENT_0 is filtered out before any notification is built, so this branch is
            // not taken from the shown callers.
            default:
                return "";
        }
    }

    private static String buildTitle(final Context context,
            final RealtimeStepPolicy.Achievement achievement, final int targetStep) {
        // Shows the step count that the tier stands for, not the user's actual steps; target 8000
        // at the 50 tier gives 4000.
        return context.getString(R.string.realtime_step_notification_title,
                                 String.valueOf((targetStep * achievement.threshold) / 100),
                                 Emoji.HEAVY_EXCLAMATION_MARK_SYMBOL.getEmojiString());
    }

    /**
     * 本日の達成通知を表示した履歴があるか確認する
     * 表示していたら true
     * 表示していなかった場合は false で本日表示した履歴を保存する
     *
     * @param context     コンテキスト
     * @param achievement 達成度
     */
    private static boolean wasShownToday(final Context context,
            final RealtimeStepPolicy.Achievement achievement) {
        // The key is today's yyyyMMdd date, a comma, and the threshold, so each tier can be shown
        // once per day.
        final String today =
                DateFormatType.yyyyMMdd.formatDate(new Date()) + "," + achievement.threshold;
        // Only the last shown key is stored. Reaching a new tier overwrites it, while a repeated
        // check at the same tier on the same day finds an equal key.
        final String shownToday = PreferenceUtils.getString(context,
                                                            "notification_pref",
                                                            "realtime_shown_notification",
                                                            "");

        if (TextUtils.equals(shownToday, today)) {
            return true;
        }
        PreferenceUtils.putString(context, "notification_pref",
                                  "realtime_shown_notification", today);
        return false;
    }

    /**
     * バックグラウンドで達成状況を確認し、必要に応じて通知を表示する
     *
     * @param context コンテキスト
     */
    public static void checkAchievements(final Context context) {
        // The time and setting gate runs on the caller's thread, and only the step lookup and
        // notification move to Schedulers.io().
        if (RealtimeStepPolicy.shouldNotify(context)) {
            checkAchievementsInBackground(context);
        }
    }

    /**
     * 達成度に応じて通知を表示する
     */
    public static void notifyAchievementIfEnabled(final Context context, final int steps) {
        // Unlike checkAchievements, this runs synchronously with the supplied count, including the
        // preference read and write.
        if (RealtimeStepPolicy.shouldNotify(context)) {
            notifyAchievement(context, steps);
        }
    }

    /**
     * バックグラウンドで達成状況を確認をし、通知をするかを判定する
     *
     * @param context コンテキスト
     */
    private static void checkAchievementsInBackground(final Context context) {
        // 本日の歩数で達成通知を判定し、エラーは無視する
        Observable
                .unsafeCreate(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(final Subscriber<? super Object> subscriber) {
                        // Today's count comes from DailyStepCounter.maxStepCount for the current
                        // date. The subscriber is never signalled, so the stream exists only for
                        // this side effect.
                        notifyAchievement(context,
                                          DailyStepCounter.maxStepCount(context,
                                                                        new Date()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Func1<Throwable, Object>() {
                    @Override
                    public Object call(final Throwable throwable) {
                        // Any error becomes a null item, so the bare subscribe() has no error to
                        // deliver and failures are dropped silently.
                        return null;
                    }
                })
                .subscribe();
    }
}
