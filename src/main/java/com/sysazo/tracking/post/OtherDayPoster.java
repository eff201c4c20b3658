/*
 * Uploads, one by one, every day except today that still has activity, location or step rows
 * stored. postNextDay gathers the days, sends the first one, deletes that day's rows on success
 * and calls itself again. The list is therefore rebuilt after each send, and the loop ends when
 * the list comes back empty. The first failure goes to the callback and stops the loop.
 */
package com.sysazo.tracking.post;

import android.content.Context;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.SyncRequest;

import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.net.entity.tracking.TrackingDataSuccessModel;

import rx.Observer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

class OtherDayPoster {
    interface OtherDayPostCallback {
        void onCompleted();
        void onError(Throwable throwable);
    }

    private final Context context;
    private final DateFormatType DATE_FORMAT = DateFormatType.yyyyMMdd;

    OtherDayPoster(Context context) {
        this.context = context;
    }

    /**
     * The three sources are merged into the Set returned by the recognition query, so a day found
     * in several sources appears once; the order is whatever that Set iterates in.
     */
    private List<String> getExistingDays(){
        // 各データの存在する日付をまとめ、今日の日付を除く.
        Set<String> existDataTypeList = RecognitionRealmUtils.selectExistDays(context);
        existDataTypeList.addAll(LocationRealmUtils.selectExistDays(context));
        existDataTypeList.addAll(StepCountRealmUtils.selectExistDays(context));

        Date today = new Date();
        String todayString = DATE_FORMAT.formatDate(today);
        existDataTypeList.remove(todayString);
        return new ArrayList<>(existDataTypeList);
    }

    void postNextDay(final OtherDayPostCallback callback) {
        SyncRequest.newRecordPost().send("OtherDayData 送信処理開始");

        final List<String> days = getExistingDays();
        if(days.isEmpty()) {
            SyncRequest.newRecordPost().send("OtherDayData リストが空→完了");
            callback.onCompleted();
            return;
        }

        // Only the first listed day is sent per call; the loop advances because deleteSentRecords
        // removes that day's rows before the next getExistingDays.
        final Date date = DateUtils.parseDate(days.get(0), DATE_FORMAT);
        DailyTrackingPoster trackingPoster = new DailyTrackingPoster(date, context);
        trackingPoster.sendTrackingData().subscribe(new Observer<TrackingDataSuccessModel>() {
            @Override
            public void onCompleted() {
                SyncRequest.newRecordPost().send("OtherDayData 送信完了", days.get(0));
                TrackingSender.deleteSentRecords(context, date);
                postNextDay(callback);
            }

            @Override
            public void onError(Throwable throwable) {
                SyncRequest.newRecordPost().send("OtherDayData 送信失敗", days.get(0));
                callback.onError(throwable);
            }

            @Override
            public void onNext(TrackingDataSuccessModel trackingDataModel) {
            }
        });
    }
}
