/*
 * Rolls each past day's stored location, activity-recognition and step rows into one serialized
 * DailyTrackingData record, stores it, and then deletes that day's raw rows. Two entry points
 * share saveDailyTrackingData. The builder chain
 * with(context).loadLocations().loadRecognitions().save() runs on the calling thread.
 * loadDailyTrackingData instead returns a cold Observable that also takes days that have step rows
 * and reports each day's step count through SyncRequest. Both skip today, so the rows for the
 * current day stay in place, and a HistoryStepReader connected before the days are walked supplies
 * the step count each record starts from.
 */
package com.sysazo.debug;

import android.content.Context;
import android.text.TextUtils;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.LocationUtil;
import app.common.SyncRequest;

import com.sysazo.database.location.LocationRealmData;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmData;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.database.tracking.TrackingRealmUtils;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.tracking.data.daily.DailyGpsData;
import com.sysazo.tracking.data.daily.DailyMotionData;
import com.sysazo.tracking.data.daily.DailyTrackingData;
import com.sysazo.tracking.steps.HistoryStepReader;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DailyTrackingBuilder {

    private final Context context;

    /**
     * Days (yyyyMMdd) that the load steps found stored rows for.
     */
    private final Set<String> targetDays = new HashSet<>();

    private DailyTrackingBuilder(Context context) {
        this.context = context;
    }

    /**
     * Starts the chain with no days; if no load step runs, save() connects and disconnects the
     * reader but stores nothing.
     */
    static DailyTrackingBuilder with(Context context) {
        return new DailyTrackingBuilder(context);
    }

    /**
     * Adds the days that have stored location rows.
     */
    DailyTrackingBuilder loadLocations() {
        // Because targetDays is a set, a day with both location and recognition rows is added once
        // and so is saved once.
        targetDays.addAll(LocationRealmUtils.selectExistDays(context));
        return this;
    }

    /**
     * Adds the days that have stored recognition rows.
     */
    DailyTrackingBuilder loadRecognitions() {
        targetDays.addAll(RecognitionRealmUtils.selectExistDays(context));
        return this;
    }

    /**
     * Stores one tracking record for each loaded day except today, the same way as
     * loadDailyTrackingData, on the calling thread.
     */
    void save() {
        // Each day key is compared against this so the day still being recorded is never rolled up
        // or deleted.
        final String todayDateString = DateFormatType.yyyyMMdd.formatDate(new Date());
        HistoryStepReader stepReader = HistoryStepReader.connect(context);
        // The finally block disconnects the reader even when a day's save throws; that ends the
        // loop early and leaves the remaining days' rows untouched. Days come out of the HashSet
        // in no defined order.
        try {
            for (String dateString : targetDays) {
                if (dateString.equals(todayDateString)) {
                    continue;
                }
                Date recordDate = DateUtils.parseDate(dateString, DateFormatType.yyyyMMdd);
                saveDailyTrackingData(context, stepReader.getStepsOn(recordDate), recordDate);
            }
        } finally {
            stepReader.disconnect();
        }
    }

    /**
     * Uses Java serialization. A null result makes saveDailyTrackingData skip both the insert and
     * the deletion, so the day's raw rows survive.
     */
    private static byte[] serialize(DailyTrackingData target) {
        ByteArrayOutputStream bos;
        ObjectOutputStream out;
        byte[] yourBytes = null;
        try {
            bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(target);
            out.close();
            bos.close();
            yourBytes = bos.toByteArray();
        } catch (IOException e) {
            // on failure null is returned
        }
        return yourBytes;
    }

    /**
     * startDate holds recordDate in ISO8601 form, and saveDailyTrackingData parses it back to
     * decide whether the day is today. The step target is read from preferences on each call, so
     * each record keeps the goal that was set when it was built.
     */
    private static DailyTrackingData buildDailyTrackingData(Context context, Date recordDate, List<RecognitionRealmData> recognitionList, List<LocationRealmData> locationList, int stepCount) {
        DailyTrackingData targetData = new DailyTrackingData();
        targetData.startDate = DateUtils.formatDate(DateFormatType.ISO8601, recordDate);
        targetData.step = stepCount;
        targetData.motionEstimation = buildMotionList(recognitionList);
        targetData.gps = buildGpsList(locationList);
        PersonalPreferences personalPreferences = new PersonalPreferences(context);
        targetData.targetValue = personalPreferences.getTargetStep();
        return targetData;
    }

    /**
     * Converts each location row into a GPS entry and keeps the input order. toBlocking().single()
     * runs the conversion on the calling thread. An empty input gives an empty list, because
     * toList emits one list even when no items arrive.
     */
    private static List<DailyGpsData> buildGpsList(List<LocationRealmData> locationList) {
        Func1<LocationRealmData, DailyGpsData> convertMapFunction = new Func1<LocationRealmData, DailyGpsData>() {
            @Override
            public DailyGpsData call(LocationRealmData data) {
                DailyGpsData dailyGpsData = new DailyGpsData();
                CoordinateModel coordinateModel = new CoordinateModel();
                coordinateModel.lat = LocationUtil.millisToDegrees(data.getLat());
                coordinateModel.lon = LocationUtil.millisToDegrees(data.getLon());
                dailyGpsData.coord = coordinateModel;
                dailyGpsData.timeStamp = DateUtils.formatDate(DateFormatType.ISO8601, new Date(data.getTime()));
                return dailyGpsData;
            }
        };
        return (List) Observable.from(locationList).map(convertMapFunction).toList().toBlocking().single();
    }

    /**
     * Same pattern as buildGpsList for recognition rows: each row becomes a timestamp, the
     * activity type's name and its confidence.
     */
    private static List<DailyMotionData> buildMotionList(List<RecognitionRealmData> recognitionList) {
        Func1<RecognitionRealmData, DailyMotionData> convertMapFunction = new Func1<RecognitionRealmData, DailyMotionData>() {
            @Override
            public DailyMotionData call(RecognitionRealmData data) {
                DailyMotionData dailyMotionData = new DailyMotionData();
                dailyMotionData.timeStamp = DateUtils.formatDate(DateFormatType.ISO8601, new Date(data.getActivityTime()));
                dailyMotionData.motion = RecognitionRealmData.getNameFromType(data.getActivityType());
                dailyMotionData.accuracy = data.getActivityConfidence();
                return dailyMotionData;
            }
        };
        return (List) Observable.from(recognitionList).map(convertMapFunction).toList().toBlocking().single();
    }

    static Observable<DailyTrackingData> loadDailyTrackingData(final Context context) {
        final DateFormatType yyyyMMdd = DateFormatType.yyyyMMdd;
        // Unlike save(), this also includes days that only have step rows; merging into one set
        // keeps each day once.
        Set<String> targetSet = RecognitionRealmUtils.selectExistDays(context);
        targetSet.addAll(LocationRealmUtils.selectExistDays(context));
        targetSet.addAll(StepCountRealmUtils.selectExistDays(context));
        final String todayDateString = yyyyMMdd.formatDate(new Date());
        targetSet.remove(todayDateString);
        // A one-element array lets the subscribe, map and unsubscribe callbacks share the reader,
        // which is only created when the stream is subscribed.
        final HistoryStepReader[] stepReader = new HistoryStepReader[1];
        return Observable.from(targetSet)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        stepReader[0] = HistoryStepReader.connect(context);
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, DailyTrackingData>() {
                    @Override
                    public DailyTrackingData call(String dateString) {
                        Date recordDate = DateUtils.parseDate(dateString, yyyyMMdd);
                        int stepCount = stepReader[0].getStepsOn(recordDate);
                        // The count is sent before saveDailyTrackingData can raise it to the
                        // stored count. For example, with a reader count of 3000 and a stored
                        // count of 4500, 3000 is sent and 4500 is saved.
                        SyncRequest.newStepCount().send("his", dateString, stepCount);
                        return saveDailyTrackingData(context, stepCount, recordDate);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    // Runs once the stream completes, fails or is unsubscribed, and releases the
                    // reader connected in doOnSubscribe.
                    @Override
                    public void call() {
                        stepReader[0].disconnect();
                    }
                });
    }

    /**
     * Builds, serializes and stores one day's record, then deletes the rows it was built from
     * unless the record's day is today. It returns the record whether or not it was stored.
     */
    private static DailyTrackingData saveDailyTrackingData(Context context, int stepCount, Date recordDate) {
        List<LocationRealmData> locationList = LocationRealmUtils.querySpecifiedDateLocationDataList(context, recordDate, true);
        List<RecognitionRealmData> recognitionList = RecognitionRealmUtils.queryActivityRecordDataBetweenActivityTime(context, recordDate, true);
        int gpsStepCount = StepCountRealmUtils.selectSpecifiedDateStep(context, recordDate);
        // The larger of the reader count and the stored step count wins.
        if (gpsStepCount > stepCount) {
            stepCount = gpsStepCount;
        }
        DailyTrackingData dailyTrackingData = buildDailyTrackingData(context, recordDate, recognitionList, locationList, stepCount);
        byte[] byteArray = serialize(dailyTrackingData);
        if (byteArray != null) {
            Date targetDate = DateUtils.parseDate(dailyTrackingData.startDate, DateFormatType.ISO8601);
            // Inserting before deleting means the raw rows are removed only after the record built
            // from them has been stored.
            TrackingRealmUtils.insertActivityRecognitionResult(context, byteArray, recordDate);
            String todayDateString = DateUtils.formatDate(DateFormatType.yyyyMMdd, new Date());
            String targetDateString = DateUtils.formatDate(DateFormatType.yyyyMMdd, targetDate);
            // Compares the record's day with the current day, so today's rows are kept even if
            // this method is called with today's date.
            if (!TextUtils.equals(targetDateString, todayDateString)) {
                LocationRealmUtils.deleteLocationData(context, recordDate);
                RecognitionRealmUtils.deleteActivityRecord(context, recordDate);
                StepCountRealmUtils.deleteStepRecord(context, recordDate);
            }
        }
        return dailyTrackingData;
    }

}
