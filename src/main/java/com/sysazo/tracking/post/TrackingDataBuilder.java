/*
 * Turns a day's stored rows into the DailyTrackingData upload. buildDailyData sets the ISO 8601
 * start date, the step count and the target step from PersonalPreferences. It converts activity
 * rows through toMotionList and location rows through toGpsList. Both converters map each row in
 * input order and collect synchronously through toBlocking, so the lists are complete when the
 * method returns.
 */
package com.sysazo.tracking.post;

import android.content.Context;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.LocationUtil;

import com.sysazo.database.location.LocationRealmData;
import com.sysazo.database.recognition.RecognitionRealmData;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.tracking.data.daily.DailyGpsData;
import com.sysazo.tracking.data.daily.DailyMotionData;
import com.sysazo.tracking.data.daily.DailyTrackingData;

import rx.Observable;
import rx.functions.Func1;

import java.util.Date;
import java.util.List;

/**
 * 日毎に送信する、歩数、RealmDB由来のデータを送信用にデータ加工する.
 */
class TrackingDataBuilder {

    /**
     * Each row's stored latitude and longitude go through LocationUtil.millisToDegrees, and its
     * millisecond time becomes an ISO 8601 string.
     */
    private static List<DailyGpsData> toGpsList(List<LocationRealmData> dataList) {
        // An empty input gives an empty list, because toList emits exactly one list even with no
        // items, and single() accepts it.
        return Observable.from(dataList).map(new Func1<LocationRealmData, DailyGpsData>() {
            @Override
            public DailyGpsData call(LocationRealmData locationRealmData) {
                DailyGpsData gpsData = new DailyGpsData();
                CoordinateModel coordinateModel = new CoordinateModel();
                coordinateModel.lat = LocationUtil.millisToDegrees(locationRealmData.getLat());
                coordinateModel.lon = LocationUtil.millisToDegrees(locationRealmData.getLon());
                gpsData.coord = coordinateModel;
                gpsData.timeStamp = DateUtils.formatDate(DateFormatType.ISO8601, new Date(locationRealmData.getTime()));
                return gpsData;
            }
        }).toList().toBlocking().single();
    }

    private static List<DailyMotionData> toMotionList(List<RecognitionRealmData> list) {
        return Observable.from(list).map(new Func1<RecognitionRealmData, DailyMotionData>() {
            @Override
            public DailyMotionData call(RecognitionRealmData recognitionRealmData) {
                DailyMotionData dailyMotionData = new DailyMotionData();
                dailyMotionData.timeStamp = DateUtils.formatDate(DateFormatType.ISO8601, new Date(recognitionRealmData.getActivityTime()));
                // The stored activity type is turned into a name by
                // RecognitionRealmData.getNameFromType, and the confidence is copied as-is into
                // accuracy.
                dailyMotionData.motion = RecognitionRealmData.getNameFromType(recognitionRealmData.getActivityType());
                dailyMotionData.accuracy = recognitionRealmData.getActivityConfidence();
                return dailyMotionData;
            }
        }).toList().toBlocking().single();
    }

    static DailyTrackingData buildDailyData(Context context,
                                            Date date,
                                            List<RecognitionRealmData> activityRecordDataList,
                                            List<LocationRealmData> locationRealmDataList,
                                            int step) {
        DailyTrackingData trackingData = new DailyTrackingData();
        // startDate is the passed date in ISO 8601, not the time of the day's first record.
        trackingData.startDate = DateUtils.formatDate(DateFormatType.ISO8601, date);
        trackingData.step = step;
        trackingData.motionEstimation = toMotionList(activityRecordDataList);
        trackingData.gps = toGpsList(locationRealmDataList);
        // The goal comes from the settings as they are when the data is built, not from the day
        // being described.
        trackingData.targetValue = new PersonalPreferences(context).getTargetStep();

        return trackingData;
    }
}
