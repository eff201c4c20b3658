/*
 * Wraps the writable log database and inserts one locations or recognitions row per call, each in
 * its own transaction. All methods synchronize on the instance, so an insert never runs while
 * close is clearing the handle. After close the handle is null, and inserts return -1 without
 * touching SQLite.
 */
package app.location.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.sensor.model.detail.NamedSensorEvent;
import app.sensor.model.detail.TaggedLocationSample;

/**
 * ログ保存用のデータベース
 */
public class LogDatabase {
    private SQLiteDatabase database;

    public LogDatabase(Context context) {
        // Opening for write creates the file and its tables through the helper on first use.
        database = new LocationDatabaseHelper(context).getWritableDatabase();
    }

    synchronized public long insertLocation(TaggedLocationSample location) {
        if (database == null) {
            return -1L;
        }
        // Stays -1 if the insert throws. SQLiteDatabase.insert itself also returns -1 on error.
        long rowId = -1L;
        ContentValues values = new ContentValues();
        values.put("location_logging_id", location.getLabel());
        values.put("location_timestamp", location.getTime());
        values.put("location_latitude", location.getLatitude());
        values.put("location_longitude", location.getLongitude());
        values.put("location_accuracy", location.getAccuracy());
        values.put("location_altitude", location.getAltitude());
        values.put("location_bearing", location.getBearing());
        values.put("location_speed", location.getSpeed());
        values.put("location_provider", location.getProvider());
        // The session id field is written into the response-time column.
        values.put("location_response_time", location.getSessionId());

        database.beginTransaction();
        try {
            rowId = database.insert("locations", null, values);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            // 失敗してもトランザクションを終了して結果を返す
        } finally {
            // Without setTransactionSuccessful, ending the transaction rolls the insert back.
            database.endTransaction();
        }

        return rowId;
    }

    synchronized public long insertRecognition(NamedSensorEvent recognition) {
        if (database == null) {
            return -1L;
        }
        long rowId = -1L;
        ContentValues values = new ContentValues();
        values.put("recognition_logging_id", recognition.getName());
        values.put("recognition_timestamp", recognition.getTimestamp());
        values.put("recognition_activity_type", recognition.getType());
        // Subtype holds the activity confidence set by AccumulateLogger.
        values.put("recognition_confidence", recognition.getSubtype());

        database.beginTransaction();
        try {
            rowId = database.insert("recognitions", null, values);
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            // 失敗してもトランザクションを終了して結果を返す
        } finally {
            database.endTransaction();
        }

        return rowId;
    }

    synchronized public void close() {
        if (database != null) {
            database.close();
            // Nulling the handle makes a second close do nothing.
            database = null;
        }
    }
}
