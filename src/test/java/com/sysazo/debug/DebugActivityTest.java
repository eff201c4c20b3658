/*
 * Drives the debug screen through its buttons and checks the stores and the server after the
 * steps. Each tap clicks a button and waits through TestApp.await until the status line shows the
 * expected text. The buttons are pressed in the order location, motion, step, build tracking,
 * send, because each step works on what the earlier ones stored. After the send, the tracking
 * store is empty and the server's monthly summary for yesterday's month holds the step count typed
 * into the field.
 */
package com.sysazo.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.network.ApiClient;
import app.network.api.RecordSummaryApi;

import butterknife.internal.ButterKnifeClicks;

import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.database.tracking.TrackingRealmUtils;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.record.summary.RecordSummaryModel;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import server.ReplacementServer;
import server.TestApp;

/**
 * The debug screen: yesterday's sample locations, motions and steps are inserted, built into a
 * day's tracking data and posted to the server, which leaves the device's stores empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        Realm.init(context);
        // The server is started and reset before each test.
        ReplacementServer.start().reset();
    }

    /** Taps the button and runs the main looper until the status line reads done. */
    private static void tap(DebugActivity activity, int button, String done) throws Exception {
        // Clicks are enabled again before every tap, not only in setUp, so each tap starts from
        // the same state.
        ButterKnifeClicks.enable();
        activity.findViewById(button).performClick();
        TextView status = (TextView) activity.findViewById(R.id.debug_status);
        // Compares the CharSequence directly, so the status text does not have to be converted to
        // a String on each check.
        TestApp.await(() -> done.contentEquals(status.getText()));
        assertEquals(done, status.getText().toString());
    }

    @Test
    public void insertedDayIsBuiltAndPosted() throws Exception {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.debug_insert_step_number)).setText("6543");
        tap(activity, R.id.debug_insert_location, "Location追加完了");
        tap(activity, R.id.debug_insert_motion, "Motion追加完了");
        tap(activity, R.id.debug_insert_step, "step追加完了");
        tap(activity, R.id.debug_create_tracking, "TrackingDataへ変換完了");
        // Building the tracking data uses up the location rows, leaving no day with locations.
        assertTrue(LocationRealmUtils.selectExistDays(context).isEmpty());

        tap(activity, R.id.debug_send, "送信成功");
        // After a successful send no tracking row is left.
        assertNull(TrackingRealmUtils.findFirst(context));
        Calendar yesterday = DateUtils.getYesterday();
        // Asks the server for the month that contains yesterday, blocks on the Rx call and takes
        // the first item.
        RecordSummaryModel month = ApiClient.createService(context, RecordSummaryApi.class)
                .getMonthlySummaries(DateFormatType.yyyyMM.formatCalendar(yesterday), 1).toBlocking().single().items.get(0);
        assertEquals(6543, month.sumStep);
    }

    @Test
    public void emptyStepCountIsReportedAndNothingInserted() throws Exception {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.debug_insert_step_number)).setText("");
        // An empty field produces its own status text and writes no step row.
        tap(activity, R.id.debug_insert_step, "step数が不正です");
        assertEquals(0, StepCountRealmUtils.countExist(context));
    }
}
