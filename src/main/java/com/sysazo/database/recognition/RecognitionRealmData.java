/*
 * Stores one activity-recognition sample as a Realm object: the detected activity type code, its
 * confidence, the sample time and a date string for grouping by day. The public getters and
 * setters route through the realmGet$/realmSet$ methods, so a managed instance backed by the
 * database and an unmanaged copy built with new are read and written the same way. getNameFromType
 * turns a type code into a readable label.
 */
package com.sysazo.database.recognition;

import com.google.android.gms.location.DetectedActivity;

import io.realm.RealmObject;
import io.realm.com_sysazo_database_recognition_RecognitionRealmDataRealmProxyInterface;

public class RecognitionRealmData extends RealmObject implements com_sysazo_database_recognition_RecognitionRealmDataRealmProxyInterface {

    /**
     * Field names double as the column names that queries use: RecognitionRealmUtils filters on
     * "activityDate" and sorts on "activityTime", so renaming a field means changing those
     * constants too.
     */
    private int activityType;
    private int activityConfidence;
    private long activityTime;
    private String activityDate;

    public RecognitionRealmData() {
    }

    /**
     * ActivityType名を取得
     *
     * @param type DetectedActivityのType
     * @return 名前
     */
    public static String getNameFromType(int type) {
        // Three codes share one label: WALKING and RUNNING both return "ON_FOOT", the same as
        // ON_FOOT itself, so the label cannot tell them apart.
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                return "IN_VEHICLE";
            case DetectedActivity.ON_BICYCLE:
                return "ON_BICYCLE";
            case DetectedActivity.ON_FOOT:
                return "ON_FOOT";
            case DetectedActivity.STILL:
                return "STILL";
            case DetectedActivity.UNKNOWN:
                return "UNKNOWN";
            case DetectedActivity.TILTING:
                return "TILTING";
            case DetectedActivity.WALKING:
                return "ON_FOOT";
            case DetectedActivity.RUNNING:
                return "ON_FOOT";
            // Any code outside the listed cases falls back to its decimal text, e.g. 99 gives
            // "99", so the method never returns null.
            default:
                return Integer.toString(type);
        }
    }

    public int getActivityConfidence() {
        return realmGet$activityConfidence();
    }

    public void setActivityConfidence(final int activityConfidence) {
        realmSet$activityConfidence(activityConfidence);
    }

    public String getActivityDate() {
        return realmGet$activityDate();
    }

    public void setActivityDate(final String activityDate) {
        realmSet$activityDate(activityDate);
    }

    public long getActivityTime() {
        return realmGet$activityTime();
    }

    public void setActivityTime(final long activityTime) {
        realmSet$activityTime(activityTime);
    }

    public int getActivityType() {
        return realmGet$activityType();
    }

    public void setActivityType(final int activityType) {
        realmSet$activityType(activityType);
    }

    @Override
    public int realmGet$activityConfidence() {
        return activityConfidence;
    }

    @Override
    public void realmSet$activityConfidence(final int activityConfidence) {
        this.activityConfidence = activityConfidence;
    }

    @Override
    public String realmGet$activityDate() {
        return activityDate;
    }

    @Override
    public void realmSet$activityDate(final String activityDate) {
        this.activityDate = activityDate;
    }

    @Override
    public long realmGet$activityTime() {
        return activityTime;
    }

    @Override
    public void realmSet$activityTime(final long activityTime) {
        this.activityTime = activityTime;
    }

    @Override
    public int realmGet$activityType() {
        return activityType;
    }

    @Override
    public void realmSet$activityType(final int activityType) {
        this.activityType = activityType;
    }
}
