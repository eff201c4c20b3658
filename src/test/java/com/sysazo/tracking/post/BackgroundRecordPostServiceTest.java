/*
 * Checks the background record upload end to end. Records are written into the step, location and
 * recognition stores, BackgroundRecordPostService's onHandleIntent is called directly, and the
 * test polls the "RecordPost" log until the chain reports completion or an error. localDays unions
 * the day keys still held by the three stores. march reads back the server's month summary through
 * the app's own API client. The failure test makes the server reject the first day before the run
 * starts.
 */
package com.sysazo.tracking.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import app.nav.common.AppState;
import app.network.ApiClient;
import app.network.api.RecordSummaryApi;
import app.uuid.UuidManager;

import com.google.android.gms.location.DetectedActivity;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.record.summary.RecordSummaryListModel;
import com.sysazo.net.entity.record.summary.RecordSummaryModel;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TreeSet;

import server.ReplacementServer;
import server.ServerAdmin;

/**
 * The background record upload against the replacement server: BackgroundRecordPostService runs
 * PastRecordPostManager, whose posters send each stored day through TrackingSender; a day's local
 * rows go only after the server accepted it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRecordPostServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Realm.init(context);
        // Each test starts from an empty server.
        ReplacementServer.start().reset();
        // Clearing the log keeps runPostService from matching an end line left by an earlier test.
        ShadowLog.reset();
        // The service posts only while no screen of the app is shown.
        AppState.setForeground(false);
    }

    /**
     * Returns the given day and hour in one fixed month, in the default time zone, with the
     * smaller fields cleared so the date compares exactly.
     */
    private static Date at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, 0, 0);
        return calendar.getTime();
    }

    /** Steps, GPS fixes and motions of 1 March, steps only on 2 March. */
    private void storeTwoDays() {
        // Step counts are stamped at midnight of each day.
        StepCountRealmUtils.insertStepCount(context, 12000, at(1, 0));
        StepCountRealmUtils.insertStepCount(context, 8000, at(2, 0));
        for (int hour = 9; hour <= 10; hour++) {
            Location fix = new Location("gps");
            // hour / 1000.0 gives latitudes 35.689 and 35.690, so the two fixes differ.
            fix.setLatitude(35.68 + hour / 1000.0);
            fix.setLongitude(139.76);
            fix.setTime(at(1, hour).getTime());
            LocationRealmUtils.insertLocationResult(context, fix);
        }
        RecognitionRealmUtils.insertActivityRecognitionResult(context,
                new DetectedActivity(DetectedActivity.ON_FOOT, 90), at(1, 9).getTime());
    }

    private TreeSet<String> localDays() {
        // TreeSet sorts and removes duplicates, so a day present in several stores appears once.
        // It also compares equal to the sorted set in the failure test.
        TreeSet<String> days = new TreeSet<>(StepCountRealmUtils.selectExistDays(context));
        days.addAll(LocationRealmUtils.selectExistDays(context));
        days.addAll(RecognitionRealmUtils.selectExistDays(context));
        return days;
    }

    /** Runs the service and waits for its chain (on other threads) to end; returns the last log. */
    private String runPostService() throws InterruptedException {
        // create() attaches the service, then onHandleIntent is called on the test thread instead
        // of an IntentService worker.
        BackgroundRecordPostService service = Robolectric.buildIntentService(BackgroundRecordPostService.class).create().get();
        service.onHandleIntent(new Intent(context, BackgroundRecordPostService.class));
        // 300 rounds of 100 ms limit the wait to about 30 s. Only lines starting with the success
        // text or the error text end the wait.
        for (int i = 0; i < 300; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RecordPost")) {
                if (item.msg.startsWith("PostService competed") || item.msg.startsWith("PostService エラー")) {
                    return item.msg;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the record post did not end");
    }

    private RecordSummaryListModel march() {
        // toBlocking().single() blocks until exactly one response is emitted and raises the
        // request's error otherwise.
        return ApiClient.createService(context, RecordSummaryApi.class).getMonthlySummaries("202403", 1)
                .toBlocking().single();
    }

    @Test
    public void storedDaysReachTheServerAndAreDeletedLocally() throws Exception {
        storeTwoDays();

        assertEquals("PostService competed", runPostService());

        assertTrue(localDays().isEmpty());
        // The month summary is computed from the two posted days (target: the default 10000 steps).
        RecordSummaryModel summary = march().items.get(0);
        assertEquals(20000, summary.sumStep);
        assertEquals(12000, summary.maxStep);
        assertEquals(10000, summary.avgStep);
        assertEquals(1, summary.achieve);
        assertEquals(2, summary.dailyRecords.size());
        assertEquals(at(2, 0), summary.dailyRecords.get(0).date);
        assertEquals(8000, summary.dailyRecords.get(0).step);
        assertTrue(summary.dailyRecords.get(1).hasDetailData);
        assertEquals(120f, summary.dailyRecords.get(1).targetProgress, 0.01f);
    }

    @Test
    public void serverErrorKeepsTheDaysAndStopsTheChain() throws Exception {
        storeTwoDays();
        // Tells the replacement server to fail the first day for this user's uuid. The fields go
        // in as name/value pairs.
        ServerAdmin.post("records/fail",
                "uuid", UuidManager.getUuidFromResource(context, R.string.project_keyword), "date", "20240301");

        // startsWith is used because the error line carries details after its prefix.
        assertTrue(runPostService().startsWith("PostService エラー"));

        // The first day failed, so neither it nor the next one was deleted, and nothing was stored.
        assertEquals(new TreeSet<>(Arrays.asList("20240301", "20240302")), localDays());
        // The server stored nothing for the month.
        assertEquals(Collections.emptyList(), march().items);
    }
}
