/*
 * Background tracking service on top of AccumulateService that turns on activity recognition,
 * location updates and step counting, without foreground mode or restart after being killed. Each
 * lifecycle and state callback sends an accumulate sync request, tagged with the status, event or
 * activity where one is available. Activity results drive a still counter: more than ten
 * consecutive still results stretch the location update interval, and any movement shows step and
 * achievement notifications and resets the counter. Each location fix is stored, and a converted
 * copy is saved as the map's default position.
 */
package com.sysazo.tracking;

import android.location.Location;

import app.common.SyncRequest;
import app.notify.NotificationHelper;
import app.notify.RealtimeStepPolicy;
import app.notify.YesterdayStepNotifier;
import app.location.model.LocationError;
import app.location.model.LocationStatus;
import app.map.prefs.MapPreferences;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.sysazo.accumulate.service.AccumulateService;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmUtils;

/**
 * NT蓄積サービス
 */
public class TrackingAccumulateService extends AccumulateService {

    /**
     * 静止カウント
     */
    private int stillCount = 0;

    @Override
    public boolean usesActivityRecognition() {
        return true;
    }

    @Override
    public boolean usesLocationUpdates() {
        return true;
    }

    @Override
    public boolean usesStepCounter() {
        return true;
    }

    /**
     * Returns false, declining restart-on-kill in AccumulateService.
     */
    @Override
    public boolean isRestartOnKillEnabled() {
        return false;
    }

    /**
     * Returns false, so this service does not ask to run in the foreground.
     */
    @Override
    public boolean isForegroundRequired() {
        return false;
    }

    @Override
    public void onStateChanged(LocationStatus status) {
        // Tags the sync request with the string form of the status.
        SyncRequest
                .newAccumulate()
                .send("" + status);
    }

    @Override
    public void onStarted() {
        SyncRequest
                .newAccumulate()
                .send();
    }

    @Override
    public void onStopped() {
        SyncRequest
                .newAccumulate()
                .send();
    }

    @Override
    public void onPermissionStateChecked(LocationStatus locationStatus) {
        // Undefined or denied permission and an unsupported status stop the service; every other
        // status leaves it running.
        switch (locationStatus) {
            case PERMISSION_UNDEFINED:
            case PERMISSION_NO_GRANTED:
            case UNSUPPORTED:
                stopSelf();
                break;
        }
    }

    @Override
    public void onPaused() {
        SyncRequest
                .newAccumulate()
                .send();
    }

    @Override
    public void onResumed() {
        SyncRequest
                .newAccumulate()
                .send();
    }

    @Override
    public void onActivityRecognized(ActivityRecognitionResult result) {
        final DetectedActivity activity = result.getMostProbableActivity();
        // UNKNOWN and TILTING only send a tagged sync and return, leaving the still counter, the
        // update interval and the database unchanged.
        switch (activity.getType()) {
            case DetectedActivity.UNKNOWN:
                SyncRequest.newAccumulate().send("UNKNOWN");
                return;
            case DetectedActivity.TILTING:
                SyncRequest.newAccumulate().send("TILTING");
                return;
            case DetectedActivity.STILL:
                // Each consecutive STILL result adds one to the counter; only a movement result
                // resets it.
                ++stillCount;
                break;
            default:
                // Any other activity counts as movement: it may show the step notification, checks
                // achievements and resets the still counter to zero.
                if (RealtimeStepPolicy.shouldNotify(getApplicationContext())) {
                    YesterdayStepNotifier.show(getApplicationContext());
                }
                NotificationHelper.checkAchievements(getApplicationContext());
                stillCount = 0;
                break;
        }

        // The threshold is ten. Counts 0 to 10 keep the 60000 ms location interval, the 11th
        // consecutive still result switches it to Integer.MAX_VALUE ms, and movement brings it
        // back to 60000. The sync tag records type:count:interval.
        SyncRequest
                .newAccumulate()
                .send("" + activity.getType() + ":" + stillCount + ":" + (stillCount <= 10 ? 60000 : Integer.MAX_VALUE));
        // 静止が続いた場合は更新間隔を延ばす
        super.setLocationUpdateInterval(stillCount <= 10 ? 60000 : Integer.MAX_VALUE);
        // Stores the most probable activity with the recognition time taken from the result.
        RecognitionRealmUtils.insertActivityRecognitionResult(this, activity, result.getTime());
    }

    @Override
    public void onEventReported(LocationError event) {
        SyncRequest
                .newAccumulate()
                .send("" + event);
    }

    @Override
    public void onCreate() {
        // The base service is created first, and the intervals are configured after it.
        super.onCreate();
        // Recognition runs every 60000 ms, and location updates every 60000 ms with a 20000 ms
        // fastest interval. The 60000 value is also the normal interval the still logic returns
        // to.
        super.setActivityRecognitionInterval(60000);
        super.setLocationUpdateInterval(60000);
        super.setFastestLocationUpdateInterval(20000);
        SyncRequest
                .newAccumulate()
                .send();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncRequest
                .newAccumulate()
                .send();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix sends an untagged accumulate sync before it is stored.
        SyncRequest
                .newAccumulate()
                .send();

        // Copies latitude and longitude, converts the copy with changedLocationTokyo and saves it
        // as the map default position, while the raw Location goes to the database.
        NTGeoLocation clonedLocation = new NTGeoLocation(location.getLatitude(), location.getLongitude());
        NTGeoLocation tokyoLocation = NTLocationUtil.changedLocationTokyo(clonedLocation);
        MapPreferences.getInstance(getApplicationContext()).setDefaultPosition(tokyoLocation);
        LocationRealmUtils.insertLocationResult(this, location);
    }

}
