/*
 * Uploads one day at a time, from the day after the stored last-posted date up to yesterday, and
 * advances the stored date after each success. start reads or initializes the yyyyMMdd preference,
 * picks a start day and calls postDaysSince. postDaysSince calls itself again from each upload's
 * completion callback, so the days go strictly in order. The listener given to start gets
 * notifyFinished when the walk reaches today or there is nothing to send. On the first error it
 * gets notifyFailure with the failing day, and no later day is tried.
 */
package com.sysazo.tracking.post;

import android.content.Context;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.PreferenceUtils;
import app.common.SyncRequest;
import app.nav.settings.PreferenceKey;

import com.sysazo.net.entity.tracking.TrackingDataSuccessModel;

import rx.Observer;

import java.util.Calendar;
import java.util.Date;

/**
 * 送信済の日付をもとに、できるだけ過去の未送信データをさかのぼって送信します.
 * 7日以上データが無い場合でも、7日前からの未送信データを送信することが出来ます.
 */
class LastPostedDatePoster {
    private static final DateFormatType DATE_FORMAT = DateFormatType.yyyyMMdd;
    private final Context context;
    /**
     * Set by start; postDaysSince reports to it only when it is non-null.
     */
    private PostDateListener listener;

    interface PostDateListener {
        void notifyFailure(Calendar calendar, Throwable throwable);

        void notifyFinished();
    }

    LastPostedDatePoster(Context context) {
        this.context = context;
    }

    private void postDaysSince(final String lastPosted, final Calendar calendar) {
        final String dateString = DATE_FORMAT.formatCalendar(calendar);

        // 未来日に送信させない
        if (dateString.compareTo(lastPosted) >= 0) {
            // Zero-padded yyyyMMdd strings compare in the same order as the days they name, and
            // start passes today as lastPosted, so the walk stops on reaching today and today
            // itself is never sent.
            if(listener != null) {
                SyncRequest.newRecordPost().send("UsingLastPostedDate 今日になったので終了", dateString);
                listener.notifyFinished();
            }
            return;
        }

        DailyTrackingPoster trackingPoster = new DailyTrackingPoster(calendar.getTime(), context);
        trackingPoster.sendTrackingData().subscribe(new Observer<TrackingDataSuccessModel>() {
            @Override
            public void onCompleted() {
                SyncRequest.newRecordPost().send("UsingLastPostedDate 送信完了:", dateString);
                // The stored date moves forward only after this day's upload has completed, so a
                // failure on a later day leaves the last successful day as the next run's starting
                // point.
                saveLastPostedDate(DATE_FORMAT.formatCalendar(calendar));
                // The day's local step, location and activity rows are deleted once the day is
                // sent.
                TrackingSender.deleteSentRecords(context, calendar.getTime());

                // Cloning leaves the captured calendar unchanged for this day's callbacks and
                // gives the next call its own instance.
                Calendar nextPostDate = (Calendar)calendar.clone();
                nextPostDate.add(Calendar.DAY_OF_MONTH, 1);
                postDaysSince(lastPosted, nextPostDate);
            }

            @Override
            public void onError(Throwable e) {
                SyncRequest.newRecordPost().send("UsingLastPostedDate 送信失敗:", dateString);
                if(listener != null) {
                    listener.notifyFailure(calendar, e);
                }
            }

            @Override
            public void onNext(TrackingDataSuccessModel resultModel) {
            }
        });
    }

    /**
     * 最後に送信処理を行った日をキャッシュします.
     *
     * @param lastPostedDate 最後に送信処理を行った日.
     */
    private void saveLastPostedDate(String lastPostedDate) {
        PreferenceUtils.putDefaultString(context, PreferenceKey.LAST_POSTED_PAST_RECORD_DATE_yyyyMMdd, lastPostedDate);
    }

    void start(PostDateListener listener) {
        SyncRequest.newRecordPost().send("UsingLastPostedDate 送信完了日付送信処理開始");
        this.listener = listener;

        Date todayDate = new Date();
        Calendar todayPlusLiteral = DateUtils.dateToCalendar(todayDate);
        todayPlusLiteral.add(Calendar.DATE, -1);
        String yesterdayTempDate = DATE_FORMAT.formatCalendar(todayPlusLiteral);

        // 初回時は昨日の日付を保存して処理を終了する
        if (!PreferenceUtils.hasDefaultPreference(context, PreferenceKey.LAST_POSTED_PAST_RECORD_DATE_yyyyMMdd)) {
            // With no stored date, yesterday is recorded and nothing is uploaded on this run.
            saveLastPostedDate(yesterdayTempDate);
            this.listener.notifyFinished();
        } else {
            // 完了した最終送信日付を呼び出してくる。無かった場合は昨日の日付を挿入
            String lastPostedDate = PreferenceUtils.getDefaultString(context, PreferenceKey.LAST_POSTED_PAST_RECORD_DATE_yyyyMMdd, yesterdayTempDate);
            SyncRequest.newRecordPost().send("UsingLastPostedDate 送信完了日付:", lastPostedDate);

            // 未来の場合は送信させない
            if(lastPostedDate.compareTo(yesterdayTempDate) > 0) {
                // A stored date later than yesterday is reset to yesterday, and nothing is sent.
                saveLastPostedDate(yesterdayTempDate);
                SyncRequest.newRecordPost().send("UsingLastPostedDate 未来日");
                this.listener.notifyFinished();
                return;
            }

            Calendar postStartCalendar = DateFormatType.parseCalendar(lastPostedDate, DATE_FORMAT);
            Calendar todayStartCalendar = DateUtils.toDayStart(todayDate);
            // This is midnight seven days ago. If the stored date is three days ago, the walk
            // starts two days ago and sends two days. If it is ten days ago, the walk starts seven
            // days ago, and the days from eight to ten days back are not sent by this class.
            todayStartCalendar.add(Calendar.DATE, -7);

            // 7日以降と7日以前（or同じ日）では扱いを分ける
            if(postStartCalendar.after(todayStartCalendar)) {
                postStartCalendar.add(Calendar.DATE, 1);
                SyncRequest.newRecordPost().send("UsingLastPostedDate 7日以内");
            } else {
                SyncRequest.newRecordPost().send("UsingLastPostedDate 7日以上前");
                postStartCalendar = todayStartCalendar;
            }

            // Today's yyyyMMdd string is the stop bound, so the last day sent is yesterday.
            postDaysSince(DATE_FORMAT.formatDate(todayDate), postStartCalendar);
        }
    }
}
