/*
 * Turns a GPS fix or an activity-recognition result into a model record and inserts it through one
 * LogDatabase opened at construction. Each insert returns the new row id or -1. Both kinds of
 * record carry the same fixed label.
 */
package app.location.storage;

import android.content.Context;
import android.location.Location;

import app.sensor.model.detail.NamedSensorEvent;
import app.sensor.model.detail.TaggedLocationSample;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * 計測データのデータベースへの記録を担当する
 */
public class AccumulateLogger {
    /** ログ保存用のデータベース */
    private LogDatabase database;

    public AccumulateLogger(Context context) {
        database = new LogDatabase(context);
    }

    /**
     * 新しい位置情報を記録する
     * @param location 位置
     */
    public long logLocation(Location location, long sessionId) {
        TaggedLocationSample.TaggedLocationSampleBuilder builder = TaggedLocationSample.newBuilder();
        builder.setLabel("accumulate_force_logging_id");
        builder.setTime(location.getTime());
        builder.setLatitude(location.getLatitude());
        builder.setLongitude(location.getLongitude());
        builder.setAccuracy(location.getAccuracy());
        builder.setAltitude(location.getAltitude());
        builder.setBearing(location.getBearing());
        builder.setSpeed(location.getSpeed());
        builder.setProvider(location.getProvider());
        // The second argument is carried as the session id and stored in the
        // location_response_time column. When GpsLocationManager calls this, that argument is the
        // response time in milliseconds.
        builder.setSessionId(sessionId);
        return database.insertLocation(builder.build());
    }

    /**
     * 新しい行動パターンを記録する
     * @param result 行動パターン
     */
    public long logActivity(ActivityRecognitionResult result) {
        DetectedActivity mostProbable = result.getMostProbableActivity();
        NamedSensorEvent.NamedSensorEventBuilder builder = NamedSensorEvent.newBuilder();
        builder.setName("accumulate_force_logging_id");
        builder.setTimestamp(result.getTime());
        builder.setType(mostProbable.getType());
        // Only the most probable activity is kept. Its confidence travels in the subtype field and
        // lands in the recognition_confidence column.
        builder.setSubtype(mostProbable.getConfidence());
        return database.insertRecognition(builder.build());
    }

    /**
     * ログデータベースを閉じる
     */
    public void close() {
        // After this, both log methods return -1 without writing.
        database.close();
    }
}
