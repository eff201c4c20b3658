package com.sysazo.local.alkoo.simple.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.DateFormatType;
import app.common.YearMonth;
import app.network.ApiClient;
import app.network.api.DailyMemoApi;
import app.network.api.DailyStepApi;
import app.network.api.RecordDetailApi;
import app.network.api.RecordSummaryApi;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.DailyMemoPostParams;
import com.sysazo.local.alkoo.simple.ui.record.data.RecordGraphParameter;
import com.sysazo.net.entity.record.detail.RecordDetailInfoModel;
import com.sysazo.net.entity.record.summary.RecordSummaryListModel;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

import server.ReplacementServer;

/**
 * The record jobs through RecordActivity and the record APIs against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Realm.init(context);
        Robolectric.setupContentProvider(com.sysazo.local.alkoo.simple.provider.CookieProvider.class,
                "com.sysazo.local.alkoo.simple.provider.cookie");
        ReplacementServer.start().reset();
    }

    private Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    private void postSteps(Date date, int step) {
        ApiClient.createService(context, DailyStepApi.class)
                .postDailySteps(DateFormatType.yyyyMMdd.formatDate(date), step, 8000).toBlocking().single();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Month list: the posted days give sum, average and max; another month has none. */
    @Test
    public void monthSummaryFromPostedDays() {
        Calendar first = new YearMonth(daysAgo(40)).toCalendar();
        Calendar second = (Calendar) first.clone();
        second.add(Calendar.DATE, 1);
        postSteps(first.getTime(), 3000);
        postSteps(second.getTime(), 5000);
        RecordSummaryListModel model = ApiClient.createService(context, RecordSummaryApi.class)
                .getMonthlySummaries(DateFormatType.yyyyMM.formatDate(first.getTime()), 1).toBlocking().single();
        assertEquals(8000, model.items.get(0).sumStep);
        assertEquals(4000, model.items.get(0).avgStep);
        assertEquals(5000, model.items.get(0).maxStep);
        assertEquals(2, model.items.get(0).dailyRecords.size());

        Calendar other = (Calendar) first.clone();
        other.add(Calendar.MONTH, -3);
        assertTrue(ApiClient.createService(context, RecordSummaryApi.class)
                .getMonthlySummaries(DateFormatType.yyyyMM.formatDate(other.getTime()), 1)
                .toBlocking().single().items.isEmpty());
    }

    /** Day detail: a memo is saved and read back, then deleted. */
    @Test
    public void dailyMemoSavedAndDeleted() {
        Date day = daysAgo(2);
        postSteps(day, 1234);
        String date = DateFormatType.yyyyMMdd.formatDate(day);
        DailyMemoApi memoApi = ApiClient.createService(context, DailyMemoApi.class);
        RecordDetailApi detailApi = ApiClient.createService(context, RecordDetailApi.class);

        memoApi.postDailyMemo(new DailyMemoPostParams("walked to the park", date)).toBlocking().single();
        RecordDetailInfoModel info = detailApi.getRecordDetail(date, "[]").toBlocking().single();
        assertEquals("walked to the park", info.record.memo);
        assertEquals(1234, info.record.step);

        memoApi.deleteDailyMemo(date).toBlocking().single();
        assertEquals(null, detailApi.getRecordDetail(date, "[]").toBlocking().single().record.memo);
    }

    /** Graph: the activity loads the months and shows the step chart; the spinner switches it. */
    @Test
    public void graphShowsChartsSwitchedBySpinner() {
        postSteps(daysAgo(1), 4000);
        Intent intent = RecordActivity.createGraphIntent(context, new YearMonth(), 2);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(fragment instanceof RecordGraphFragment);
        LinearLayout body = fragment.getView().findViewById(R.id.record_graph_body);
        Spinner spinner = fragment.getView().findViewById(R.id.record_graph_type_spinner);
        assertEquals(1, body.getChildCount());
        View stepChart = body.getChildAt(0);
        spinner.setSelection(1);
        idle();
        assertEquals(1, body.getChildCount());
        assertFalse(stepChart == body.getChildAt(0));
    }

    /** Rule: the graph's lists are sorted by date and the maxima follow the data. */
    @Test
    public void graphParametersSortedWithMaxima() {
        postSteps(daysAgo(3), 2000);
        postSteps(daysAgo(2), 6000);
        RecordSummaryListModel model = ApiClient.createService(context, RecordSummaryApi.class)
                .getMonthlySummaries(DateFormatType.yyyyMM.formatDate(daysAgo(2)), 1).toBlocking().single();
        RecordGraphParameter parameter = new RecordGraphParameter(context, model.items.get(0).dailyRecords);
        assertEquals(6000, parameter.getMaxStep());
        assertTrue(parameter.getDailyGraphStepList().get(0).getDate()
                .before(parameter.getDailyGraphStepList().get(1).getDate()));
    }

    /** Day detail screen: the step count of the day is shown. */
    @Test
    public void detailScreenShowsTheDay() {
        Date day = daysAgo(1);
        postSteps(day, 4321);
        // The detail loads only once the storage permission request is answered.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
                RecordActivity.createIntent(context, day)).setup().get();
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(fragment instanceof RecordDetailFragment);
        TextView step = fragment.getView().findViewById(R.id.record_step_info_step);
        assertNotNull(step);
        assertTrue(step.getText().toString().replace(",", "").contains("4321"));
    }
}
