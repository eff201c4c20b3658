/*
 * Uploads one DailyTrackingData as a single-element list through TrackingUploadApi.
 * deleteSentRecords clears a day's local step, location and activity rows, and the callers run it
 * only after an upload completes. On completion the current time is stored as the last-send time.
 */
package com.sysazo.tracking.post;

import android.content.Context;

import app.common.DateFormatType;
import app.common.PreferenceUtils;
import app.network.ApiClient;
import app.network.api.TrackingUploadApi;
import app.nav.settings.PreferenceKey;

import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.net.entity.tracking.TrackingDataSuccessModel;
import com.sysazo.tracking.data.daily.DailyTrackingData;

import rx.Observable;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;

class TrackingSender {
    /**
     * 送信完了した記録を削除する.
     */
    static void deleteSentRecords(Context context, Date currentDate) {
        StepCountRealmUtils.deleteStepRecord(context, currentDate);
        LocationRealmUtils.deleteLocationData(context, currentDate);
        RecognitionRealmUtils.deleteActivityRecord(context, currentDate);
    }

    static Observable<TrackingDataSuccessModel> sendTrackingData(final Context context, DailyTrackingData trackingData) {
        // The timeout argument is 60 * 3 = 180. subscribeOn runs the request on the IO scheduler,
        // and doOnCompleted stores the ISO 8601 send time only on success, before completion
        // reaches subscribers.
        return ApiClient.createServiceWithTimeout(context, TrackingUploadApi.class, 60 * 3).postTrackingData(Collections.singletonList(trackingData))
                .subscribeOn(Schedulers.io())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        final String now = DateFormatType.ISO8601.formatDate(new Date());
                        PreferenceUtils.putDefaultString(context, PreferenceKey.LAST_RECORD_SEND_TIME_ISO, now);
                    }
                });
    }
}
