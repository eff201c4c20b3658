/*
 * Resends tracking records that were stored as serialized DailyTrackingData bytes. postRemaining
 * takes the first stored record, restores it with Java deserialization and uploads it. On success
 * it deletes the record by its tracking date and calls itself again until none remain. Records
 * whose bytes cannot be restored are deleted without sending. The first upload failure goes to the
 * callback and ends the run.
 */
package com.sysazo.tracking.post;

import android.content.Context;

import app.common.SyncRequest;

import com.sysazo.database.tracking.TrackingRealmData;
import com.sysazo.database.tracking.TrackingRealmUtils;
import com.sysazo.net.entity.tracking.TrackingDataSuccessModel;
import com.sysazo.tracking.data.daily.DailyTrackingData;

import rx.Observer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * 保存されている未送信のTrackingDataの送信を再度試みます.
 */
class RemainedTrackingPoster {
    interface RemainedPostCallback {
        void onCompleted();
        void onError(Throwable throwable);
    }

    private final Context context;

    RemainedTrackingPoster(Context context) {
        this.context = context;
    }

    /**
     * オブジェクトをデシリアライズします.
     */
    private static DailyTrackingData deserialize(TrackingRealmData trackingRealmData) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(trackingRealmData.getBinary());
            ObjectInputStream ois = new ObjectInputStream(bais);
            DailyTrackingData trackingData = (DailyTrackingData) ois.readObject();
            ois.close();
            return trackingData;
        }catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * 送信されなかったTrackingDataの送信.
     */
    void postRemaining(final RemainedPostCallback callback) {
        SyncRequest.newRecordPost().send("RemainedTrackingData 残存TrackingData送信処理開始");
        // Records are fetched one at a time, so each call sees the store as it is after the
        // previous deletion.
        final TrackingRealmData trackingRealmData = TrackingRealmUtils.findFirst(context);
        if (trackingRealmData == null) {
            SyncRequest.newRecordPost().send("RemainedTrackingData TrackingData null 送信終了");
            callback.onCompleted();
            return;
        }

        final String trackingDate = trackingRealmData.getTrackingDate();
        final DailyTrackingData trackingData = deserialize(trackingRealmData);
        if (trackingData == null) {
            // Removing the unreadable record keeps findFirst from returning it again, which would
            // otherwise repeat this branch without end.
            TrackingRealmUtils.deleteTrackingData(context, trackingDate);
            SyncRequest.newRecordPost().send("RemainedTrackingData データ復元null 削除", trackingDate);
            postRemaining(callback);
            return;
        }

        TrackingSender.sendTrackingData(context, trackingData).subscribe(new Observer<TrackingDataSuccessModel>() {
            @Override
            public void onCompleted() {
                SyncRequest.newRecordPost().send("RemainedTrackingData", "送信完了", trackingDate);
                // The record is deleted only after the upload completes, so a failed upload keeps
                // it for the next run.
                TrackingRealmUtils.deleteTrackingData(context, trackingDate);
                postRemaining(callback);
            }

            @Override
            public void onError(Throwable throwable) {
                SyncRequest.newRecordPost().send("RemainedTrackingData", "送信失敗", trackingDate);
                callback.onError(throwable);
            }

            @Override
            public void onNext(TrackingDataSuccessModel trackingDataModel) {
            }
        });
    }
}
