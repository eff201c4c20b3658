/*
 * Seeds one day in both stores: a step record on the server through DailyStepApi and a location
 * fix on the device through LocationRealmUtils. It then drives the delete-all-records settings
 * screen and checks that both stores are empty. The server is reset before each test, so the month
 * holds only the seeded day.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import butterknife.internal.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;

import app.network.ApiClient;
import app.network.api.RecordSummaryApi;

import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.record.summary.RecordSummaryListModel;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.ReplacementServer;
import server.TestApp;

/**
 * Deleting all records: refused until the agree box is checked, then the server's and the
 * device's stores are emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void enableClicks() {
        ButterKnifeClicks.enable();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Realm is set up before anything touches the device store, and the server is reset so the
        // counts start from nothing.
        Realm.init(context);
        ReplacementServer.start().reset();
    }

    private RecordSummaryListModel march() {
        return ApiClient.createService(context, RecordSummaryApi.class).getMonthlySummaries("202403", 1)
                .toBlocking().single();
    }

    @Test
    public void deleteAllRecordsNeedsTheAgreeBoxAndEmptiesBothStores() throws Exception {
        Calendar march = Calendar.getInstance();
        march.clear();
        // Nine in the morning of the seeded day, so the location fix lands on that day in local
        // time.
        march.set(2024, Calendar.MARCH, 1, 9, 0, 0);
        ApiClient.createService(context, app.network.api.DailyStepApi.class)
                .postDailySteps("20240301", 9000, 10000).toBlocking().single();
        Location fix = new Location("gps");
        fix.setLatitude(35.68);
        fix.setLongitude(139.76);
        fix.setTime(march.getTimeInMillis());
        LocationRealmUtils.insertLocationResult(context, fix);

        // Proves the seed reached the server before deleting, so the later empty answer comes from
        // the deletion and not from a missing post.
        assertEquals(9000, march().items.get(0).sumStep);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(context, SettingsActivity.SettingsScreen.DELETE_ALL_RECORD)).setup().get();
        View execute = activity.findViewById(R.id.fragment_settings_delete_execute);
        // The execute button starts disabled; checking the agree box is what enables it.
        assertFalse(execute.isEnabled());

        ((CheckBox) activity.findViewById(R.id.fragment_settings_delete_agree)).setChecked(true);
        assertTrue(execute.isEnabled());
        execute.performClick();
        String done = context.getString(R.string.settings_delete_records_deleted);
        // Deletion completes asynchronously, so the test waits for the done toast before reading
        // the stores.
        TestApp.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());

        // A month without stored days is left out of the answer.
        assertTrue(march().items.isEmpty());
        // No day is left with a stored location fix.
        assertTrue(LocationRealmUtils.selectExistDays(context).isEmpty());
    }
}
