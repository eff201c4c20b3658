/*
 * Keeps tracking payloads in their own Realm file, one row per day string. The insert method
 * replaces any rows for the day before creating a new one, findFirst hands back an unmanaged copy
 * of one row, and the two delete methods remove either one day's rows or everything. Each call
 * opens and closes its own Realm.
 */
package com.sysazo.database.tracking;

import android.content.Context;

import app.common.DateFormatType;
import app.common.DateUtils;

import com.sysazo.database.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Date;

public class TrackingRealmUtils {

    private static final String TRACKING_RECORD_REALM_FILENAME = "tracking.realm";

    private static final String DATE_COLUMN = "trackingDate";

    /**
     * トラッキング履歴からRealmを取得
     *
     * @param context Context
     * @return トラッキング履歴から直接Realmを扱うためのヘルパ
     */
    private static Realm getRealm(final Context context) {
        if (context == null) {
            return null;
        }

        final RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name(TRACKING_RECORD_REALM_FILENAME);
        builder.schemaVersion(1);
        builder.migration(new Migration());

        final RealmConfiguration config = builder.build();
        return Realm.getInstance(config);
    }

    /**
     * Delete then create in one transaction, so writing a day twice leaves one row holding the
     * newest bytes; a null context writes nothing.
     */
    public static void insertActivityRecognitionResult(final Context context, final byte[] binary, final Date date) {
        final Realm realm = getRealm(context);
        if (realm == null) {
            return;
        }

        final String targetDate = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);

        try {
            realm.beginTransaction();

            final RealmQuery<TrackingRealmData> weekData = realm.where(TrackingRealmData.class);
            weekData.equalTo(DATE_COLUMN, targetDate);

            final RealmResults<TrackingRealmData> result = weekData.findAll();
            result.deleteAllFromRealm();

            final TrackingRealmData data = realm.createObject(TrackingRealmData.class);
            data.setTrackingDate(targetDate);
            data.setBinary(binary);

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Copies the row into an unmanaged object before closing, because managed objects cannot be
     * read after close; no sort is applied, so which row comes first is left to Realm. Returns
     * null for a null context or an empty store.
     */
    public static TrackingRealmData findFirst(Context context) {
        Realm realm = getRealm(context);
        if (realm == null) return null;

        TrackingRealmData ret;
        try {
            final RealmQuery<TrackingRealmData> weekData = realm.where(TrackingRealmData.class);
            final TrackingRealmData result = weekData.findFirst();
            if (result == null) return null;

            ret = new TrackingRealmData();
            ret.setTrackingDate(result.getTrackingDate());
            ret.setBinary(result.getBinary());
        } finally {
            realm.close();
        }
        return ret;
    }

    /**
     * date is matched verbatim, so it must be in the same formatted form that the insert method
     * stores.
     */
    public static void deleteTrackingData(Context context, String date) {
        Realm realm = getRealm(context);
        if (realm == null) return;

        try {
            realm.beginTransaction();

            final RealmQuery<TrackingRealmData> weekData = realm.where(TrackingRealmData.class);
            weekData.equalTo(DATE_COLUMN, date);

            final RealmResults<TrackingRealmData> result = weekData.findAll();
            result.deleteAllFromRealm();

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Clears every row; expects a non-null context, since the Realm is not null-checked.
     */
    public static void deleteTrackingData(Context context) {
        Realm realm = getRealm(context);
        try {
            realm.beginTransaction();
            RealmQuery<TrackingRealmData> weekData = realm.where(TrackingRealmData.class);
            weekData.findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

}
