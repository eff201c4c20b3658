/*
 * Stores and reads location fixes in a separate location.realm file, opening and closing a Realm
 * inside each static method. Tracking code adds one row per fix, and readers get fixes by day, as
 * distinct day strings, or as a count. The yyyyMMdd day string ties these together, so writers and
 * readers must format dates the same way. Reads return unmanaged copies or plain values because
 * the Realm is closed before the method returns.
 */
package com.sysazo.database.location;

import android.content.Context;
import android.location.Location;

import app.common.DateFormatType;
import app.common.DateUtils;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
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

public class LocationRealmUtils {
    private static final String LOCATION_RECORD_REALM_FILENAME = "location.realm";
    private static final String TIME_COLUMN = "time";
    private static final String DATE_COLUMN = "date";

    /**
     * Returns null only for a null context. If opening throws IllegalArgumentException, the file
     * is deleted and opened again, which discards every stored fix.
     */
    private static Realm getRealm(Context context) {
        if (context == null) {
            return null;
        }
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name(LOCATION_RECORD_REALM_FILENAME);
        builder.schemaVersion(1L);
        builder.migration(new Migration());
        RealmConfiguration config = builder.build();
        try {
            return Realm.getInstance(config);
        } catch (IllegalArgumentException e){
            Realm.deleteRealm(config);
            return Realm.getInstance(config);
        }
    }

    public static void insertLocationResult(Context context, Location location) {
        if (location == null) {
            return;
        }

        Realm realm = getRealm(context);
        if (realm == null) {
            return;
        }

        // The stored time is the fix's own time, not the insert time, and the day string is
        // derived from it, so a fix is filed under the day it was taken.
        long locationTime = location.getTime();
        // The coordinates pass through changedLocationTokyo before being stored as int values.
        NTGeoLocation targetLocation = NTLocationUtil.changedLocationTokyo(new NTGeoLocation(location.getLatitude(), location.getLongitude()));
        int latitude = targetLocation.getLatitudeMillSec();
        int longitude = targetLocation.getLongitudeMillSec();

        /* 時間の算出 */
        Date date = new Date(location.getTime());
        String yyyyMMdd = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);

        try {
            realm.beginTransaction();

            LocationRealmData localLocationData = realm.createObject(LocationRealmData.class);
            localLocationData.setTime(locationTime);
            localLocationData.setLat(latitude);
            localLocationData.setLon(longitude);
            localLocationData.setDate(yyyyMMdd);

            realm.commitTransaction();
        }
        finally {
            realm.close();
        }
    }

    public static void deleteLocationData(Context context) {
        Realm realm = getRealm(context);
        try {
            realm.beginTransaction();

            /* 全データを削除 */
            realm.where(LocationRealmData.class).findAll().deleteAllFromRealm();

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes every fix whose day string equals the given date's yyyyMMdd form; other days are
     * untouched.
     */
    public static void deleteLocationData(Context context, Date yyyyMMdd) {
        String date = DateUtils.formatDate(DateFormatType.yyyyMMdd, yyyyMMdd);
        Realm realm = getRealm(context);
        try {
            realm.beginTransaction();

            /* 一日分データを削除 */
            realm.where(LocationRealmData.class).equalTo("date", date).findAll().deleteAllFromRealm();

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Builds a list of the latest seven distinct days in which each day is followed by a comma, so
     * three days give three entries ending in a comma. No data, or any error, gives an empty
     * string.
     */
    public static String getLatest7DateString(Context context) {
        String dateString = "";
        try {
            Realm realm = getRealm(context);
            try {
                /* 日付の降順で取得 */
                RealmResults<LocationRealmData> resultSet = realm.where(LocationRealmData.class).findAllSorted("date", Sort.DESCENDING);

                /* 日付を取り出して出力 */
                Set<String> dateSet = new LinkedHashSet<>();
                // Rows come sorted by day string with the newest first, since yyyyMMdd strings of
                // equal width sort in date order; the LinkedHashSet drops repeated days while
                // keeping that order.
                for(LocationRealmData data: resultSet) {
                    dateSet.add(data.getDate());
                    // The loop stops once the set holds seven distinct days.
                    if(dateSet.size() >= 7) {
                        break;
                    }
                }
                for(String date: dateSet){
                    String text = dateString + date + ",";
                    dateString = text;
                }
            }
            finally {
                realm.close();
            }
        } catch (Throwable e) {
        }
        return dateString;
    }

    /**
     * Counts every stored fix across all days.
     */
    public static long countExist(Context context) {
        Realm realm = getRealm(context);
        try {
            RealmQuery<LocationRealmData> foodQuery = realm.where(LocationRealmData.class);
            return foodQuery.count();
        } finally {
            realm.close();
        }
    }

    /**
     * Returns null for a null context. Otherwise it returns a list, empty if the day has no fixes,
     * ordered by fix time ascending or descending according to isASC.
     */
    public static List<LocationRealmData> querySpecifiedDateLocationDataList(Context context, Date date, boolean isASC) {
        Realm realm = getRealm(context);
        if (realm == null) {
            return null;
        }

        List<LocationRealmData> result = new ArrayList<>();
        String targetDate = DateUtils.formatDate(DateFormatType.yyyyMMdd, date);
        try {
            RealmQuery<LocationRealmData> query = realm.where(LocationRealmData.class);
            query.equalTo(DATE_COLUMN, targetDate);
            RealmResults<LocationRealmData> foods = query.findAllSorted(TIME_COLUMN, isASC ? Sort.ASCENDING : Sort.DESCENDING);

            int resultCount = foods == null ? 0 : foods.size();
            for (int i = 0; i < resultCount; i++) {
                final LocationRealmData data = foods.get(i);
                // Copied into plain objects because the query results cannot be read once the
                // Realm closes.
                final LocationRealmData element = new LocationRealmData();
                element.setTime(data.getTime());
                element.setLat(data.getLat());
                element.setLon(data.getLon());
                element.setDate(data.getDate());
                result.add(element);
            }
        } finally {
            realm.close();
        }

        return result;
    }

    /**
     * Returns each distinct day string once, in ascending order through the TreeSet; a null
     * context gives an empty set.
     */
    public static Set<String> selectExistDays(Context context) {
        RealmResults<LocationRealmData> foods;
        Realm realm = getRealm(context);
        Set<String> dates = new TreeSet<>();
        if (realm == null) {
            return dates;
        }

        try {
            foods = realm.where(LocationRealmData.class).findAll();
            if (foods != null) {
                for (LocationRealmData data : foods) {
                    dates.add(data.getDate());
                }
            }
        } finally {
            realm.close();
        }

        return dates;
    }

    /**
     * Writes one row with the given values as they are, with no date formatting or coordinate
     * conversion.
     */
    public static void insertDebug(long time, int lat, int lon, String date, Context context) {
        try (final Realm realm = getRealm(context)) {
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute(Realm r) {
                    LocationRealmData localLocationData = r.createObject(LocationRealmData.class);
                    localLocationData.setTime(time);
                    localLocationData.setLat(lat);
                    localLocationData.setLon(lon);
                    localLocationData.setDate(date);
                }
            });
        }
    }

}
