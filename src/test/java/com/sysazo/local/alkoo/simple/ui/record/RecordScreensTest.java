/*
 * Drives the record screens end to end. Steps are posted through DailyStepApi to the server that
 * TestApp starts. They are then either read back through RecordSummaryApi or shown by
 * RecordActivity and RecordTopActivity, which are built with Robolectric. The screens load
 * asynchronously, so each screen check runs idle() after every build or click and before
 * asserting. The list adapter is also fed rows and photos by hand, to trace which cover picture a
 * row gets. Dates come either from daysAgo, which keeps the current time of day, or from day,
 * which pins a midnight in one fixed year.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.DateFormatType;
import app.common.YearMonth;
import app.network.ApiClient;
import app.network.api.DailyStepApi;
import app.network.api.RecordSummaryApi;

import butterknife.internal.ButterKnifeClicks;

import com.sysazo.database.photo.CoverImageRealmHelper;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.data.RecordGraphParameter;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.MonthPickerDialog;
import com.sysazo.net.entity.record.detail.RecordDetailModel;
import com.sysazo.net.entity.record.summary.RecordSummaryListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import server.TestApp;

/**
 * The record jobs through RecordActivity and the record APIs against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts, before each test, the server that every API call and screen in these tests goes
        // to.
        TestApp.start(context);
    }

    /**
     * Moves back whole calendar days in local time and keeps the time of day, so daysAgo(1) is
     * yesterday at the same clock time.
     */
    private Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    private void postSteps(Date date, int step) {
        // Blocks until the server answers, so the day is stored before the next step. The third
        // argument is 8000 on every post, which is the target the month item counts days over.
        ApiClient.createService(context, DailyStepApi.class)
                .postDailySteps(DateFormatType.yyyyMMdd.formatDate(date), step, 8000).toBlocking().single();
    }

    /**
     * Runs twenty rounds of draining the main looper and sleeping 50 ms, about one second in all.
     * This lets work on other threads finish and post its results back before the assertions. An
     * interrupt becomes a test failure.
     */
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
        // Forty days back always falls in an earlier month than today, since no month has 40 days.
        // Both posted days must stay in that one month to give two daily records.
        Calendar first = new YearMonth(daysAgo(40)).toCalendar();
        Calendar second = (Calendar) first.clone();
        second.add(Calendar.DATE, 1);
        postSteps(first.getTime(), 3000);
        postSteps(second.getTime(), 5000);
        RecordSummaryListModel model = ApiClient.createService(context, RecordSummaryApi.class)
                .getMonthlySummaries(DateFormatType.yyyyMM.formatDate(first.getTime()), 1).toBlocking().single();
        // Worked numbers: 3000 + 5000 = 8000 for the sum, 8000 / 2 = 4000 for the average over the
        // two posted days, and 5000 for the larger day.
        assertEquals(8000, model.items.get(0).sumStep);
        assertEquals(4000, model.items.get(0).avgStep);
        assertEquals(5000, model.items.get(0).maxStep);
        assertEquals(2, model.items.get(0).dailyRecords.size());

        Calendar other = (Calendar) first.clone();
        // Three months before the posted month there is no posted day, and the answer is an empty
        // list rather than a row of zeros.
        other.add(Calendar.MONTH, -3);
        assertTrue(ApiClient.createService(context, RecordSummaryApi.class)
                .getMonthlySummaries(DateFormatType.yyyyMM.formatDate(other.getTime()), 1)
                .toBlocking().single().items.isEmpty());
    }

    /** Graph: the activity loads the months and shows the step chart; the spinner switches it. */
    @Test
    public void graphShowsChartsSwitchedBySpinner() {
        postSteps(daysAgo(1), 4000);
        // The last argument, 2, is the term length in months; the rule test below relies on it.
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
        // Compared by reference: choosing the second spinner entry must replace the single chart
        // view, not redraw it in place.
        assertFalse(stepChart == body.getChildAt(0));
    }

    private static Date day(int month, int day) {
        // clear() zeroes the time fields, so the result is midnight of the day and compares equal
        // to the dates the graph parameter holds. The month is the zero-based Calendar constant.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, month, day);
        return calendar.getTime();
    }

    /**
     * Rule: the graph of a term takes the days of the term's months, ending with the given month,
     * first and last days included, sorted by date and with their maximum.
     */
    @Test
    public void graphTakesTheTermsMonthsSortedWithMaxima() {
        // Days are posted out of date order. The two-month term covers the intent's month and the
        // one before it. The 9000-step days lie just before and just after the term, so counting
        // either would change the size or the maximum.
        postSteps(day(Calendar.FEBRUARY, 29), 9000);
        postSteps(day(Calendar.APRIL, 1), 2000);
        postSteps(day(Calendar.MARCH, 31), 6000);
        postSteps(day(Calendar.MARCH, 1), 3000);
        postSteps(day(Calendar.MAY, 1), 9000);
        Intent intent = RecordActivity.createGraphIntent(context, new YearMonth(day(Calendar.APRIL, 15)), 2);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        idle();
        // The computed graph data travels in the fragment's arguments under this key, so the rule
        // is read from there and not from the drawn chart.
        RecordGraphParameter parameter = (RecordGraphParameter) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content).getArguments().getSerializable("BUNDLE_KEY_GRAPH_PARAMS");
        // Inside the term are the first and last days of the earlier month (3000 and 6000) and the
        // first day of the later month (2000). That gives three entries in date order, with 6000
        // as the maximum.
        assertEquals(3, parameter.getDailyGraphStepList().size());
        assertEquals(day(Calendar.MARCH, 1), parameter.getDailyGraphStepList().get(0).getDate());
        assertEquals(day(Calendar.APRIL, 1), parameter.getDailyGraphStepList().get(2).getDate());
        assertEquals(6000, parameter.getMaxStep());
    }

    /**
     * Month list with the storage permission refused: the notice is shown and the list loads
     * without photos; a day not over yet is not counted in it.
     */
    @Test
    public void monthListShownWhenStoragePermissionDenied() {
        // A day that is still running is posted, so the no-data text below shows that the current
        // day is left out of the list.
        postSteps(new Date(), 5000);
        RecordTopActivity activity = Robolectric.buildActivity(RecordTopActivity.class,
                RecordTopActivity.createIntent(context)).setup().get();
        // The activity asks for the permission during setup. Its own request code and permission
        // names are replayed here with a denial.
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                requested, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(context.getString(R.string.permission_photo_read_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecordListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_list_no_data_text).getVisibility());
    }

    /** Opens the month picker from record top's menu and taps the month, a year back if need be. */
    private void pickMonth(RecordTopActivity activity, Calendar month) {
        View item = activity.findViewById(R.id.action_record_month);
        assertTrue(item.isShown());
        item.performClick();
        idle();
        android.app.Dialog dialog = ((MonthPickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("SingleDialogFragment")).getDialog();
        TextView year = dialog.findViewById(R.id.dialog_month_picker_year);
        // The picker is only stepped backward until it shows the wanted year, so the wanted month
        // must not lie in a later year than the one first shown.
        while (Integer.parseInt(year.getText().toString()) > month.get(Calendar.YEAR)) {
            dialog.findViewById(R.id.dialog_month_picker_prev_year).performClick();
            idle();
        }
        // The month's view id is built from its English name in lower case, for example
        // dialog_month_picker_march for the third month, and is looked up by name in the app's
        // resources.
        View view = dialog.findViewById(context.getResources().getIdentifier("dialog_month_picker_"
                + new DateFormatSymbols(Locale.US).getMonths()[month.get(Calendar.MONTH)].toLowerCase(Locale.US),
                "id", context.getPackageName()));
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }

    /**
     * Record top's month item: on the free plan last month shows its rows and the item names it;
     * a month locked for the free plan opens member registration instead.
     */
    @Test
    public void monthPickedFromTheMenuShowsItsRowsOrTheInvitePage() {
        ButterKnifeClicks.enable();
        // The first day of last month is always a past day, and last month is one the free plan
        // can open.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DATE, 1);
        postSteps(lastMonth.getTime(), 9000);
        // Granted before building, so the permission request made during setup is already
        // answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RecordTopActivity activity = Robolectric.buildActivity(RecordTopActivity.class,
                RecordTopActivity.createIntent(context)).setup().get();
        idle();

        pickMonth(activity, lastMonth);
        ListView list = activity.findViewById(R.id.record_list_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getChildCount() == 1 && list.getChildAt(0).getHeight() > 0);
        TextView step = list.getChildAt(0).findViewById(R.id.record_step_info_step);
        // Commas are stripped so the check holds whether the count reads 9000 or 9,000.
        assertTrue(step.getText().toString().replace(",", "").contains("9000"));
        // The month item names the month shown and its one day over the 8,000 target.
        assertEquals(String.format(Locale.US, "%1$tY/%1$tm · 1", lastMonth),
                ((TextView) activity.findViewById(R.id.action_record_month)).getText().toString());

        Calendar locked = Calendar.getInstance();
        // Three months back lies beyond what the free plan can open, so choosing it starts the
        // invite web page instead of showing rows.
        locked.add(Calendar.MONTH, -3);
        pickMonth(activity, locked);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("intent_key_url").contains("html/invite/get"));
    }

    private View row(RecordListAdapter adapter, Date date, boolean hasTrack) {
        // Builds a bare detail with only the date and the track flag set. The adapter is cleared
        // first so the item is always at position 0, and a fresh FrameLayout serves as the parent
        // for inflating the row.
        RecordDetailModel item = new RecordDetailModel();
        item.date = date;
        item.hasDetailData = hasTrack;
        adapter.clear();
        adapter.add(item);
        return adapter.getView(0, null, new FrameLayout(context));
    }

    private static int image(View row) {
        // Reads, through the Robolectric shadow, which drawable resource the row's image was made
        // from, so the placeholder, no-track and error pictures can be told apart.
        return shadowOf(((ImageView) row.findViewById(R.id.record_list_item_image)).getDrawable()).getCreatedFromResId();
    }

    private static int noTrackTexts(View row) {
        return row.findViewById(R.id.record_list_item_no_track_texts).getVisibility();
    }

    /**
     * Rule: a row's cover is the cover set for the day, else the day's first photo not hidden,
     * else the track's map, else the no-track picture.
     */
    @Test
    public void listCoverIsTheSetCoverThenAVisiblePhotoThenTheTrack() {
        Date hiddenOnly = day(Calendar.MAY, 21);
        Date withPhoto = day(Calendar.MAY, 22);
        RecordListAdapter adapter = new RecordListAdapter(context, 100);
        // Each photo is stamped one hour after midnight of its day, so it counts as taken on that
        // day.
        adapter.setPhotos(Arrays.asList(
                new PhotoData("content://media/external/images/media/1", new Date(hiddenOnly.getTime() + 3600000), 0, 0),
                new PhotoData("content://media/external/images/media/2", new Date(withPhoto.getTime() + 3600000), 0, 0)));
        PhotoUtils.hidePhoto(context, hiddenOnly, "content://media/external/images/media/1");
        // The cover is set for a third day that has no photo at all, so only the set cover can
        // give that row a picture.
        new CoverImageRealmHelper(context).upsert(day(Calendar.MAY, 20), "content://media/external/images/media/3");

        // The set cover and the visible photo are loaded.
        View row = row(adapter, day(Calendar.MAY, 20), false);
        assertEquals(View.GONE, noTrackTexts(row));
        // The loading placeholder is what the image holds while a chosen picture loads, so here it
        // stands for a picture having been found.
        assertEquals(R.drawable.cmn_image_loading_no_text, image(row));
        assertEquals(R.drawable.cmn_image_loading_no_text, image(row(adapter, withPhoto, false)));
        // A hidden photo is not used.
        row = row(adapter, hiddenOnly, false);
        assertEquals(View.VISIBLE, noTrackTexts(row));
        assertEquals(R.drawable.record_notrack_bg, image(row));
        // With a track and no photo, the track's map (which has no address here).
        row = row(adapter, day(Calendar.MAY, 23), true);
        assertEquals(View.GONE, noTrackTexts(row));
        // Without an address the row falls back to the error picture, yet the no-track texts stay
        // hidden because a track exists.
        assertEquals(R.drawable.cmn_communication_error, image(row));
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
        // The step count stands apart from the day beside it.
        assertTrue(step.getLeft() > fragment.getView().findViewById(R.id.record_step_info_day_of_week).getRight());
    }
}
