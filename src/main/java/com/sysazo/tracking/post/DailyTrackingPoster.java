/*
 * Builds and uploads the tracking record for a single date. buildTrackingData reads that day's
 * maximum step count and its location and activity-recognition rows from local storage. It hands
 * them to TrackingDataBuilder, and sendTrackingData passes the result to TrackingSender. post
 * wraps this as an Observable that forwards only completion or error.
 */
package com.sysazo.tracking.post;

import android.content.Context;

import app.common.DailyStepCounter;

import com.sysazo.database.location.LocationRealmData;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmData;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.net.entity.tracking.TrackingDataSuccessModel;
import com.sysazo.tracking.data.daily.DailyTrackingData;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import java.util.Date;
import java.util.List;

public class DailyTrackingPoster {

    private final Date date;
    private final Context context;

    public DailyTrackingPoster(Date date, Context context) {
        this.date = date;
        this.context = context;
    }

    private DailyTrackingData buildTrackingData() {
        int stepCount = DailyStepCounter.maxStepCount(context, date);
        List<LocationRealmData> locations = LocationRealmUtils.querySpecifiedDateLocationDataList(context, date, true);
        List<RecognitionRealmData> activities = RecognitionRealmUtils.queryActivityRecordDataBetweenActivityTime(context,date,true);

        return TrackingDataBuilder.buildDailyData(context, date, activities, locations, stepCount);
    }

    /**
     * Package-private so LastPostedDatePoster and OtherDayPoster can subscribe directly and delete
     * the day's rows themselves; the local data is read as soon as this method runs, not on
     * subscription.
     */
    Observable<TrackingDataSuccessModel> sendTrackingData() {
        DailyTrackingData trackingData = buildTrackingData();

        return TrackingSender.sendTrackingData(context, trackingData);
    }

    public Observable<Object> post() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Building and sending start only when post() is subscribed, since this body runs
                // inside OnSubscribe.
                Observable<TrackingDataSuccessModel> trackingDataModelApi = sendTrackingData();
                trackingDataModelApi.subscribe(new Observer<TrackingDataSuccessModel>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    // The server's success model is dropped; callers learn only whether the upload
                    // finished.
                    @Override
                    public void onNext(TrackingDataSuccessModel trackingDataModel) {
                    }
                });
            }
        });
    }
}
