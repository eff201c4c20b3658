/*
 * Drives periodic single GPS fixes for the host service, using two wake-up alarms and one
 * broadcast receiver. start checks the provider and permissions, registers the receiver and makes
 * a first request. Each "location_request" alarm reschedules the next one and asks for one GPS
 * update. A "location_timeout" alarm, tagged with the request's start time, ends a fix that takes
 * too long. requestStartNanos is the shared state: -1 means no fix is pending, otherwise it holds
 * the System.nanoTime() of the pending request. Fixes and errors go back to the host, and fixes
 * are also written to the log database when the host has logging on.
 */
package app.location.gps;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import app.common.LocationUtil;
import app.location.model.LocationError;
import app.location.model.LocationStatus;
import app.location.permission.PermissionUtils;
import app.location.storage.AccumulateLogger;

import com.sysazo.accumulate.service.AccumulateService;

import java.util.Calendar;
import java.util.List;

public class GpsLocationManager implements LocationListener {
    /** 位置情報要求の Alarm / Pending Intent の Request Code */
    public final int locationRequestCode;

    /** 位置情報取得タイムアウトの Alarm / Pending Intent の Request Code */
    public final int timeoutRequestCode;

    private LocationManager locationManager;

    /** イベントを発行するメインサービスクラス */
    private AccumulateService host;

    /** 位置情報 / アクティビティパターンのハンドラクラス */
    private AccumulateLogger logger;

    /** 位置情報要求・タイムアウト用の Alarm Manager */
    private AlarmManager alarmManager;

    /** 位置情報要求を開始時のシステム系時刻 */
    private long requestStartNanos;

    /** 位置情報取得の subscribe インターバル */
    private int intervalMillis;

    /** 位置情報取得のタイムアウト時間 */
    private int timeoutMillis;

    /** リスナーが起動しているかどうか */
    protected boolean started;

    /**
     * Handles both alarm broadcasts. It locks the same monitor as the synchronized methods, so it
     * cannot interleave with start, stop or an incoming location. Broadcasts arriving while
     * stopped are dropped by the started check.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!started) {
                return;
            }
            if (intent == null) {
                return;
            }

            synchronized (GpsLocationManager.this) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "location_request")) {
                    startLocationRequest();
                } else if (TextUtils.equals(action, "location_timeout")) {
                    long requestId = intent.getLongExtra("request_id", -1L);
                    // The extra carries the start time of the request that scheduled the alarm. A
                    // timeout from an earlier request (one started at 5_000_000_000 ns while the
                    // current one started at 9_000_000_000 ns) is therefore ignored, as is any
                    // timeout when nothing is pending.
                    if (requestStartNanos != requestId || requestStartNanos == -1L) {
                        return;
                    }
                    onRequestTimeout(LocationError.TIMEOUT);
                }
            }

        }
    };

    public GpsLocationManager(AccumulateService host) {
        this.host = host;
        this.locationManager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        this.alarmManager = (AlarmManager) this.host.getSystemService(Context.ALARM_SERVICE);
        this.started = false;
        this.logger = new AccumulateLogger(host);
        // Two distinct request codes offset from the host's base keep the request alarm and the
        // timeout alarm as separate pending intents.
        this.locationRequestCode = host.getRequestCodeBase() + 1;
        this.timeoutRequestCode = host.getRequestCodeBase() + 2;

        this.intervalMillis = 2 * 60 * 1000; // 2 min
        this.timeoutMillis = 20 * 1000; // 20 sec
        this.requestStartNanos = -1L;
    }

    /**
     * GPS取得を停止する
     */
    private void cancelRequests() {
        cancelLocationAlarm();
        cancelTimeoutAlarm();
        removeLocationUpdates();
        requestStartNanos = -1L;
    }

    /**
     * 位置情報要求の Alarm / Pending Intent を無効化する
     */
    private void cancelLocationAlarm() {
        Intent intent = new Intent("location_request");
        intent.setPackage(host.getPackageName());
        // FLAG_UPDATE_CURRENT here only fetches the pending intent that matches the scheduled one
        // by action, package and request code, which is what cancel needs. Extras are not part of
        // that match.
        PendingIntent pending = PendingIntent.getBroadcast(host, locationRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
    }

    /**
     * 位置情報要求（待機中の位置取得）を停止する
     */
    private boolean removeLocationUpdates() {
        if (!LocationUtil.hasFineLocationPermission(host)) {
            return false;
        }
        locationManager.removeUpdates(GpsLocationManager.this);
        return true;
    }

    /**
     * 待機状態の位置情報取得のタイムアウトのAlarmとPending Intentを無効化する
     */
    private void cancelTimeoutAlarm() {
        Intent intent = new Intent("location_timeout");
        intent.setPackage(host.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(host, timeoutRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
    }

    /**
     * タイムアウト待機の位置情報取得をエラー終了させる
     */
    synchronized private void failRequest(LocationError error) {
        // Clears the timeout and the pending marker of any earlier fix before reporting. The
        // request alarm the caller has just set stays, so attempts continue at the interval.
        cancelTimeoutAlarm();
        requestStartNanos = -1L;
        host.onLocationError(error);
    }

    /**
     * タイムアウト待機の位置情報取得の待機を終了させる
     */
    synchronized private void onRequestTimeout(LocationError timeout) {
        // Stops waiting for the GPS update. The timeout alarm has already fired, so only the
        // updates need removing.
        removeLocationUpdates();
        requestStartNanos = -1L;
        host.onLocationError(timeout);
    }

    /**
     * 位置情報の取得の開始をリクエストする
     */
    synchronized private void startLocationRequest() {
        // Rescheduling first keeps the periodic chain alive even when this attempt fails or is
        // skipped.
        scheduleLocationAlarm();
        if (!LocationUtil.hasFineLocationPermission(host)) {
            failRequest(LocationError.NO_PERMISSION);
            return;
        }
        if (!isGpsEnabled()) {
            failRequest(LocationError.GPS_DISABLED);
            return;
        }
        // A fix is still pending, so no second request is made; its own timeout ends it if needed.
        if (requestStartNanos != -1L) {
            return;
        }
        if (requestSingleLocation()) {
            // The start time doubles as the id carried by the timeout alarm.
            requestStartNanos = System.nanoTime();
            scheduleTimeoutAlarm(requestStartNanos);
        }
    }

    /**
     * 位置情報要求のAlarm / Pending Intentの発行をリクエストする
     */
    private void scheduleLocationAlarm() {
        int interval = intervalMillis;
        // The interval is clamped to at least one second: 500 becomes 1000, while the default
        // 120000 stays.
        if (interval < 1000) {
            interval = 1000;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MILLISECOND, interval);

        Intent intent = new Intent("location_request");
        intent.setPackage(host.getPackageName());
        // FLAG_CANCEL_CURRENT makes a reschedule replace the earlier request alarm rather than add
        // a second one.
        PendingIntent pending = PendingIntent.getBroadcast(host, locationRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager = (AlarmManager) host.getSystemService(Context.ALARM_SERVICE);
        // This is a wall-clock wake-up alarm. From Marshmallow it also fires during Doze idle, and
        // from KitKat setExact is needed because set became inexact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        }
    }

    /**
     * 位置情報取得のタイムアウト時のAlarm / Pending Intentの発行をリクエストする
     */
    private void scheduleTimeoutAlarm(long requestId) {
        // A timeout of 0 or less schedules nothing. A pending fix then waits until a location
        // arrives, and the request alarms skip new requests until then.
        if (timeoutMillis <= 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MILLISECOND, timeoutMillis);

        Intent intent = new Intent("location_timeout");
        intent.setPackage(host.getPackageName());
        // The start time goes in as request_id so the receiver can tell this timeout from an older
        // one.
        intent.putExtra("request_id", requestId);
        PendingIntent pending = PendingIntent.getBroadcast(host, timeoutRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        }
    }

    /**
     * 待機中の位置情報をリクエストする
     */
    private boolean requestSingleLocation() {
        if (!LocationUtil.hasFineLocationPermission(host)) {
            return false;
        }
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
        return true;
    }

    /**
     * GPSプロバイダが存在するかどうかをチェックする
     * @return GPSプロバイダが存在すればtrue
     */
    public boolean hasGpsProvider() {
        List<String> providers = locationManager.getAllProviders();
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * GPS計測中かどうかを確認するために利用する
     * @return この {@link GpsLocationManager} がGPS取得を開始していればtrue
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * GPSが有効かどうかを確認する
     * @return GPSが有効になっていればtrue
     */
    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * GPS取得に利用しているリソースを開放する。
     */
    synchronized public void release() {
        // Unlike stop, this also closes the log database, and this class never reopens it.
        stop();
        logger.close();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

    /**
     * subscribe インターバルを設定する
     * @param intervalMillis subscribe インターバル
     */
    synchronized public void setIntervalMillis(int intervalMillis) {
        // Changing the interval while running drops the pending fix and both alarms. It then
        // schedules the next request one new interval from now.
        if (this.intervalMillis == intervalMillis) {
            return;
        }
        this.intervalMillis = intervalMillis;
        if (!started) {
            return;
        }

        cancelRequests();
        scheduleLocationAlarm();
    }

    /**
     * タイムアウト時間を設定する。 0 以下でタイムアウト無し
     * @param timeoutMillis タイムアウト時間
     */
    synchronized public void setTimeoutMillis(int timeoutMillis) {
        if (this.timeoutMillis == timeoutMillis) {
            return;
        }
        this.timeoutMillis = timeoutMillis;
        if (!started) {
            return;
        }

        // Same restart as for the interval; the new timeout applies from the next request.
        cancelRequests();
        scheduleLocationAlarm();
    }

    /**
     * 位置情報取得を開始する
     * @return 取得を開始できればtrue
     */
    synchronized public boolean start() {
        // Checks run in this order, and each failure is reported to the host with its status:
        // already started, no GPS provider, either location permission not declared, fine location
        // not granted.
        if (started) {
            host.onStartFailed(LocationStatus.STARTED);
            return false;
        }
        if (!hasGpsProvider()) {
            // location が利用できない端末
            host.onStartFailed(LocationStatus.UNSUPPORTED);
            return false;
        }
        if (!PermissionUtils.isPermissionDeclared(host, Manifest.permission.ACCESS_FINE_LOCATION) ||
                !PermissionUtils.isPermissionDeclared(host, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // location permission が未定義の端末では動作できない
            host.onStartFailed(LocationStatus.PERMISSION_UNDEFINED);
            return false;
        }
        if (!LocationUtil.hasFineLocationPermission(host)) {
            // location permission が許可されていない端末では動作できない
            host.onStartFailed(LocationStatus.PERMISSION_NO_GRANTED);
            return false;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("location_request");
        filter.addAction("location_timeout");
        // The receiver is registered once per start and unregistered in stop. stop returns early
        // when not started, so registrations and unregistrations stay paired.
        host.registerReceiver(receiver, filter);

        started = true;
        host.onStarted();

        startLocationRequest();
        return true;
    }

    /**
     * GPS計測を終了する
     */
    synchronized public void stop() {
        if (!started) {
            return;
        }
        host.unregisterReceiver(receiver);
        // Alarms, updates and the pending marker are all cleared, so a later start begins fresh.
        cancelRequests();
        started = false;
        host.onStopped();
    }

    /**
     * To receive the location update
     * @param location newly updated location
     */
    @Override
    synchronized public void onLocationChanged(Location location) {
        // Elapsed time since the request, in milliseconds. A request at 2_000_000_000 ns answered
        // at 5_500_000_000 ns gives 3500.
        long responseTime = (System.nanoTime() - requestStartNanos) / 1000_000;
        // Clearing the marker and the timeout alarm lets the next request alarm start a new fix.
        requestStartNanos = -1L;
        cancelTimeoutAlarm();

        // If logging flag is ON, write a location into log.
        if (host.isLoggingEnabled()) {
            // The response time is passed as the logger's second argument and ends up in the
            // location_response_time column.
            logger.logLocation(location, responseTime);
        }
        host.onLocationChanged(location);
    }
}
