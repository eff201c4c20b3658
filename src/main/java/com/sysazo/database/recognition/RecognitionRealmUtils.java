/*
 * Reads and writes the activity-recognition history kept in its own Realm file. Every public
 * method opens a fresh Realm through getRealm, runs one query or one write transaction, and closes
 * it in a finally block, so no Realm instance outlives a call. Rows are grouped by a day string
 * formatted from a Date with DateUtils, and the per-day query and delete both match on that
 * string.
 */
package com.sysazo.database.recognition;

import android.content.Context;

import app.common.DateFormatType;
import app.common.DateUtils;

import com.google.android.gms.location.DetectedActivity;
import com.sysazo.database.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RecognitionRealmUtils {

    /**
     * 行動履歴を保存するRealmファイルの名前
     */
    private static final String ACTIVITY_RECORD_REALM_FILENAME = "estimation.realm";

    /**
     * Must equal the field names in RecognitionRealmData, since Realm resolves query columns by
     * name.
     */
    private static final String ACTIVE_TIME_COLUMN = "activityTime";

    private static final String ACTIVE_DATE_COLUMN = "activityDate";

    /**
     * 指定日のデータを取得
     *
     * @param context Context
     * @param date    取得する日付
     * @return ある日のデータリスト
     */
    public static List<RecognitionRealmData> queryActivityRecordDataBetweenActivityTime(final Context context, final Date date, final boolean isAscending) {
        Realm realm = getRealm(context);

        // A null context yields a null Realm, reported to the caller as null rather than as an
        // empty list.
        if (realm == null) {
            return null;
        }

        final String targetDate = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);

        try {
            // Each result is copied into an unmanaged object because managed query results can no
            // longer be read once the Realm is closed in the finally block.
            final List<RecognitionRealmData> ret = new ArrayList<>();

            final RealmQuery<RecognitionRealmData> results = realm.where(RecognitionRealmData.class);
            results.equalTo(ACTIVE_DATE_COLUMN, targetDate);
            // isAscending only orders samples by time within the one requested day, e.g. false
            // puts the latest sample first.
            final Sort sort = isAscending ? Sort.ASCENDING : Sort.DESCENDING;
            final RealmResults<RecognitionRealmData> queryResults = results.findAllSorted(ACTIVE_TIME_COLUMN, sort);

            final int size = queryResults == null ? 0 : queryResults.size();
            for (int i = 0; i < size; i++) {
                final RecognitionRealmData realmData = queryResults.get(i);
                final RecognitionRealmData detectedActivityRealm = new RecognitionRealmData();
                detectedActivityRealm.setActivityTime(realmData.getActivityTime());
                detectedActivityRealm.setActivityType(realmData.getActivityType());
                detectedActivityRealm.setActivityConfidence(realmData.getActivityConfidence());
                detectedActivityRealm.setActivityDate(realmData.getActivityDate());
                ret.add(detectedActivityRealm);
            }

            return ret;
        } finally {
            realm.close();
        }
    }

    /**
     * 記録がある日付の一覧を取得
     *
     * @param context Context
     * @return 日付のSet
     */
    public static Set<String> selectExistDays(final Context context) {
        Realm realm = getRealm(context);

        // TreeSet drops the repeated date of every sample on the same day and returns the days in
        // natural String order; an empty set, not null, comes back when no Realm is available.
        final Set<String> ret = new TreeSet<>();
        if (realm == null) {
            return ret;
        }

        try {
            final RealmQuery<RecognitionRealmData> results = realm.where(RecognitionRealmData.class);
            final RealmResults<RecognitionRealmData> queryResults = results.findAll();

            if (queryResults != null) {
                for (final RecognitionRealmData result : queryResults) {
                    ret.add(result.getActivityDate());
                }
            }
        } finally {
            realm.close();
        }

        return ret;
    }

    /**
     * あるテーブルにおける対象日付のデータを消す
     *
     * @param context Context
     * @param date    消す対象の日付
     */
    public static void deleteActivityRecord(final Context context, final Date date) {
        // Removes every sample whose day string equals the formatted date in one write
        // transaction; expects a non-null context, since the Realm from getRealm is used without a
        // null check.
        final String targetDate = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);

        Realm realm = getRealm(context);
        try {
            realm.beginTransaction();
            final RealmQuery<RecognitionRealmData> weekData = realm.where(RecognitionRealmData.class);
            weekData.equalTo(ACTIVE_DATE_COLUMN, targetDate);

            final RealmResults<RecognitionRealmData> result = weekData.findAll();
            result.deleteAllFromRealm();

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * 行動履歴からRealmを取得
     *
     * @param context Context
     * @return 行動履歴から直接Realmを扱うためのヘルパ
     */
    private static Realm getRealm(final Context context) {
        // Opens the store with a fixed file name, schema version 1 and the shared Migration; the
        // step and tracking stores use the same version and migration with their own files.
        if (context == null) {
            return null;
        }

        final RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name(ACTIVITY_RECORD_REALM_FILENAME);
        builder.schemaVersion(1);
        builder.migration(new Migration());

        final RealmConfiguration config = builder.build();
        Realm realm = null;
        try {
            realm = Realm.getInstance(config);
        } catch (IllegalArgumentException e) {
            // 開けない場合はRealmファイルを削除して作り直す
            Realm.deleteRealm(config);
            // Recovery discards every stored sample in the file; if reopening fails again, the
            // exception reaches the caller.
            realm = Realm.getInstance(config);
        }

        return realm;
    }

    /**
     * アクティビティ検出結果のデータを保存
     *
     * @param context Context
     * @param activity アクティビティ検出結果
     */
    public static void insertActivityRecognitionResult(final Context context, final DetectedActivity activity, final long time) {
        // A null activity or context writes nothing; each accepted call appends a new row, with no
        // check for an existing sample at the same time.
        if (activity == null) {
            return;
        }

        final Realm realm = getRealm(context);
        if (realm == null) {
            return;
        }

        final int type = activity.getType();
        final int confidence = activity.getConfidence();
        // time is epoch milliseconds and the day string is derived from it here, so rows written
        // by this method have activityTime and activityDate describing the same instant.
        final Date date = new Date(time);
        final String targetDate = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);

        try {
            realm.beginTransaction();
            final RecognitionRealmData detectedActivityRealm = realm.createObject(RecognitionRealmData.class);
            detectedActivityRealm.setActivityType(type);
            detectedActivityRealm.setActivityConfidence(confidence);
            detectedActivityRealm.setActivityTime(time);
            detectedActivityRealm.setActivityDate(targetDate);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * 保存ファイルのデータ件数を抜き出す
     *
     * @param context Context
     * @return 行動履歴計測データ件数
     */
    public static long countExist(final Context context) {
        // Counts rows across all days; expects a non-null context.
        final Realm realm = getRealm(context);

        try {
            final RealmQuery<RecognitionRealmData> results = realm.where(RecognitionRealmData.class);
            return results.count();
        } finally {
            realm.close();
        }
    }

    /**
     * 過去の行動履歴データを全て削除
     *
     * @param context Context
     */
    public static void deleteActivityRecord(final Context context) {
        // Clears the whole history in one write transaction; the file itself stays in place.
        final Realm realm = getRealm(context);
        try {
            realm.beginTransaction();
            final RealmQuery<RecognitionRealmData> weekData = realm.where(RecognitionRealmData.class);

            final RealmResults<RecognitionRealmData> result = weekData.findAll();
            result.deleteAllFromRealm();

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * 直近7日分の記録日付のStringを取得
     *
     * @param context Context
     * @return 直近7日分の記録日付のString
     */
    public static String getLatest7DateString(final Context context) {
        // Builds up to seven most recent distinct days joined newest first, each followed by a
        // comma, e.g. "d3,d2,d1,". Any Throwable, including the one a null context causes, is
        // swallowed, so callers get an empty string instead of an error when nothing was read.
        final StringBuilder ret = new StringBuilder();
        try {
            final Realm realm = getRealm(context);
            try {
                final RealmQuery<RecognitionRealmData> results = realm.where(RecognitionRealmData.class);
                // Descending order on the day string, with the LinkedHashSet keeping insertion
                // order, is what makes the days kept the latest ones.
                final RealmResults<RecognitionRealmData> queryResults = results.findAllSorted(ACTIVE_DATE_COLUMN, Sort.DESCENDING);
                final Set<String> days = new LinkedHashSet<>();
                for (final RecognitionRealmData data : queryResults) {
                    days.add(data.getActivityDate());
                    // The check runs after the add, so the loop stops holding at most 7 distinct
                    // days.
                    if (days.size() >= 7) {
                        break;
                    }
                }
                for (final String day : days) {
                    ret.append(day).append(",");
                }
            } finally {
                realm.close();
            }
        } catch (Throwable t) {
            //nop
        }

        return ret.toString();
    }
}
