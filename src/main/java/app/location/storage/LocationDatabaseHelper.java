/*
 * Defines the SQLite schema for the log file: a locations table with one row per GPS fix and a
 * recognitions table with one row per detected activity. Every column except the id is TEXT NOT
 * NULL, so numeric values are stored as text.
 */
package app.location.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ログ保存用のデータベースヘルパ
 */
public class LocationDatabaseHelper extends SQLiteOpenHelper {

    public LocationDatabaseHelper(Context context) {
        // Schema version 1; raising it triggers onUpgrade.
        super(context, "accumulate_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created.
        db.execSQL("CREATE TABLE locations (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "location_logging_id TEXT NOT NULL," +
                "location_timestamp TEXT NOT NULL," +
                "location_latitude TEXT NOT NULL," +
                "location_longitude TEXT NOT NULL," +
                "location_accuracy TEXT NOT NULL," +
                "location_altitude TEXT NOT NULL," +
                "location_bearing TEXT NOT NULL," +
                "location_speed TEXT NOT NULL," +
                "location_provider TEXT NOT NULL," +
                "location_response_time  TEXT NOT NULL)");

        db.execSQL("CREATE TABLE recognitions (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "recognition_logging_id TEXT NOT NULL," +
                "recognition_timestamp TEXT NOT NULL," +
                "recognition_activity_type TEXT NOT NULL," +
                "recognition_confidence TEXT NOT NULL " +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops both tables and recreates them, so all logged rows are lost.
        db.execSQL("DROP TABLE IF EXISTS locations");
        db.execSQL("DROP TABLE IF EXISTS recognitions");
        onCreate(db);
    }
}
