/*
 * Keeps a per-day step total in its own Realm file. insertStepCount writes at most one row per day
 * string by updating an existing row or creating one, and the read methods look days up by the
 * same formatted string. Every method opens a fresh Realm through getRealm and closes it in a
 * finally block.
 */
package com.sysazo.database.step;

import android.content.Context;

import app.common.DateFormatType;
import app.common.DateUtils;

import com.sysazo.database.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

public class StepCountRealmUtils {

    private static final String DATE_COLUMN = "date";
    private static final String STEP_COUNT_COLUMN = "step";
    private static final String STEP_REALM_FILENAME = "step.realm";

    /**
     * 歩数履歴からRealmを取得
     *
     * @param context Context
     * @return 歩数履歴から直接Realmを扱うためのヘルパ
     */
    private static Realm getRealm(final Context context) {
        // There is no delete-and-recreate fallback here, unlike the recognition store, so a
        // failure to open propagates to the caller.
        if (context == null) {
            return null;
        }

        final RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name(STEP_REALM_FILENAME);
        builder.schemaVersion(1);
        builder.migration(new Migration());

        final RealmConfiguration config = builder.build();
        return Realm.getInstance(config);
    }

    /**
     * 歩数を保存
     *
     * @param context Context
     * @param step    保存対象の歩数値
     * @param date    保存対象の日付
     */
    public static void insertStepCount(final Context context, final int step, final Date date) {
        // Negative counts are dropped without notice; zero is stored like any other value.
        if (step < 0) {
            return;
        }

        final Realm realm = getRealm(context);
        if (realm == null) {
            return;
        }

        final String dateString = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);
        try {
            // The lookup runs inside the write transaction, so the existence check and the update
            // or create see the same state and one row per day is kept, e.g. writing 1200 then
            // 3400 for the same date leaves a single row holding 3400.
            realm.beginTransaction();
            final RealmQuery<StepCountRealmData> query = realm.where(StepCountRealmData.class);
            query.equalTo(DATE_COLUMN, dateString);
            final StepCountRealmData result = query.findFirst();

            if (result != null) {
                result.setStep(step);
            } else {
                final StepCountRealmData stepCount = realm.createObject(StepCountRealmData.class);
                stepCount.setDate(dateString);
                stepCount.setStep(step);
            }

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * 指定日付の歩数を取得
     *
     * @param context Context
     * @param date    読み込む日付
     * @return 指定日付の歩数
     */
    public static int selectSpecifiedDateStep(final Context context, final Date date) {
        // Returns 0 both for a null context and for a day with no row, so the caller cannot tell
        // missing data from zero steps.
        final Realm realm = getRealm(context);
        if (realm == null) {
            return 0;
        }

        final String targetDate = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);

        try {
            final RealmQuery<StepCountRealmData> query = realm.where(StepCountRealmData.class);
            query.equalTo(DATE_COLUMN, targetDate);
            final StepCountRealmData result = query.findFirst();

            if (result == null) {
                return 0;
            } else {
                return result.getStep();
            }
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

        // TreeSet removes duplicate dates and sorts them in natural String order; a null context
        // gives an empty set rather than null.
        final Set<String> ret = new TreeSet<>();
        if (realm == null) {
            return ret;
        }

        try {
            final RealmQuery<StepCountRealmData> results = realm.where(StepCountRealmData.class);
            final RealmResults<StepCountRealmData> queryResults = results.findAll();

            if (queryResults != null) {
                for (final StepCountRealmData result : queryResults) {
                    ret.add(result.getDate());
                }
            }
        } finally {
            realm.close();
        }

        return ret;
    }

    /**
     * 直近7日分の記録日付のStringを取得
     *
     * @param context Context
     * @return 直近7日分の記録日付のString
     */
    public static String getLatest7DateString(final Context context) {
        // Same scheme as the recognition store: up to seven distinct days, newest first, each
        // followed by a comma, and any Throwable yields what was appended so far, normally an
        // empty string.
        final StringBuilder ret = new StringBuilder();
        try {
            final Realm realm = getRealm(context);
            try {
                final RealmQuery<StepCountRealmData> results = realm.where(StepCountRealmData.class);
                // Descending String order on the day column decides which seven days are kept.
                final RealmResults<StepCountRealmData> queryResults = results.findAllSorted(DATE_COLUMN, Sort.DESCENDING);
                final Set<String> days = new LinkedHashSet<>();
                for (final StepCountRealmData data : queryResults) {
                    days.add(data.getDate());
                    // Stops once the 7th distinct day is added.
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

    /**
     * 保存ファイルのデータ件数を抜き出す
     *
     * @param context Context
     * @return 歩数計測データ件数
     */
    public static long countExist(final Context context) {
        // Counts rows, one per day when written through insertStepCount; expects a non-null
        // context.
        final Realm realm = getRealm(context);

        try {
            final RealmQuery<StepCountRealmData> results = realm.where(StepCountRealmData.class);
            return results.count();
        } finally {
            realm.close();
        }
    }

    /**
     * あるテーブルにおける対象日付のデータを消す
     *
     * @param context Context
     * @param date    消す対象の日付
     */
    public static void deleteStepRecord(final Context context, final Date date) {
        // Removes every row for the formatted day in one write transaction; expects a non-null
        // context.
        final String targetDate = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);

        Realm realm = getRealm(context);
        try {
            realm.beginTransaction();
            final RealmQuery<StepCountRealmData> weekData = realm.where(StepCountRealmData.class);
            weekData.equalTo(DATE_COLUMN, targetDate);

            final RealmResults<StepCountRealmData> result = weekData.findAll();
            result.deleteAllFromRealm();

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

}
