/*
 * Exercises the record screens for single days against the test server under Robolectric.
 * postDayAndOpenDetail writes one day's steps, location points and activity recognition to the
 * device's stores, then opens the post intent, which sends the day and shows its detail.
 * openDetail instead posts a step count straight to the server and opens the plain detail intent.
 * Each result is checked on screen and again through the record detail API with detail(), so every
 * change has to reach the server. Pictures answers MediaStore queries, and only the gallery test
 * registers it under the media authority.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.DateFormatType;
import app.map.marker.MarkerType;
import app.map.nav.MapHostContext;
import app.network.ApiClient;
import app.network.api.DailyStepApi;
import app.network.api.RecordDetailApi;

import butterknife.internal.ButterKnifeClicks;

import com.google.android.gms.fitness.SensorsApi;
import com.google.android.gms.location.DetectedActivity;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.photo.CoverImageRealmHelper;
import com.sysazo.database.photo.HidePhotoRealmHelper;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.RecordMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.local.alkoo.simple.ui.spot.SpotEditSelectCandidateFragment;
import com.sysazo.net.entity.record.detail.RecordDetailInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import server.TestApp;

/**
 * A day's record through its screens: the day is posted from the device's stores (the post deep
 * link), its detail shows the timeline, from which the map, the stay editing, the memo and the
 * step re-send are reached.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDayScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Click handling is switched on before each test, since every test drives the screens by
        // clicks.
        ButterKnifeClicks.enable();
        TestApp.start(context);
        // The detail loads once the storage permission is answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * clear() zeroes every field not set, milliseconds included, so the same arguments always give
     * the same time and stored records line up with the days the tests ask for.
     */
    static Date at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MAY, day, hour, minute, 0);
        return calendar.getTime();
    }

    /**
     * Stores one GPS point with the given time and coordinates through the app's location store.
     */
    private void fix(Date time, double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time.getTime());
        LocationRealmUtils.insertLocationResult(context, location);
    }

    /**
     * Stores 10 May on the device: a stay at Tokyo station, a walk, a stay at Hibiya park; then
     * opens the post deep link's screen, which sends the day and shows its detail.
     */
    private RecordActivity postDayAndOpenDetail() throws Exception {
        // The day's steps are stored under its midnight.
        StepCountRealmUtils.insertStepCount(context, 6000, at(10, 0, 0));
        // The first two points share one place half an hour apart (the first stay), the middle one
        // is the walk, and the last two share the second place (the second stay).
        fix(at(10, 9, 0), 35.6812, 139.7649);
        fix(at(10, 9, 30), 35.6812, 139.7649);
        fix(at(10, 10, 0), 35.6770, 139.7600);
        fix(at(10, 10, 30), 35.6736, 139.7563);
        fix(at(10, 11, 0), 35.6736, 139.7563);
        // Recognition gives still, on foot, then still again, matching the stay, walk and stay of
        // the points.
        RecognitionRealmUtils.insertActivityRecognitionResult(context, new DetectedActivity(DetectedActivity.STILL, 90), at(10, 9, 0).getTime());
        RecognitionRealmUtils.insertActivityRecognitionResult(context, new DetectedActivity(DetectedActivity.ON_FOOT, 90), at(10, 9, 45).getTime());
        RecognitionRealmUtils.insertActivityRecognitionResult(context, new DetectedActivity(DetectedActivity.STILL, 90), at(10, 10, 15).getTime());

        // The post intent sends the stored day before the detail is shown.
        final RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
                RecordActivity.createPostIntent(context, at(10, 0, 0))).setup().get();
        // timeline() returns null until the detail fragment has a view, so the null check has to
        // come first.
        TestApp.await(() -> timeline(activity) != null && timeline(activity).getChildCount() > 0);
        return activity;
    }

    /**
     * Looks only at the fragment in the content container; any other fragment, or a detail
     * fragment without a view yet, gives null.
     */
    private static ViewGroup timeline(RecordActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return fragment instanceof RecordDetailFragment && fragment.getView() != null
                ? (ViewGroup) fragment.getView().findViewById(R.id.record_detail_timeline) : null;
    }

    @Test
    public void postedDayShowsItsTimelineAndTheMapWithTrackAndStays() throws Exception {
        RecordActivity activity = postDayAndOpenDetail();
        // stay, walk, stay
        ViewGroup timeline = timeline(activity);
        // Three entries: the two stays with the walk between them.
        assertEquals(3, timeline.getChildCount());
        assertTrue(timeline.getChildAt(0) instanceof TimelinePointView);
        assertTrue(timeline.getChildAt(1) instanceof TimelineMovementView);
        // Away from home and office, each stay is named after the nearest spot the server knows.
        assertEquals(context.getString(R.string.record_detail_timeline_spot_near, "八重洲珈琲店"), ((TextView) timeline
                .getChildAt(0).findViewById(R.id.record_detail_timeline_point_name)).getText().toString());
        assertEquals(context.getString(R.string.record_detail_timeline_spot_near, "日比谷公園"), ((TextView) timeline
                .getChildAt(2).findViewById(R.id.record_detail_timeline_point_name)).getText().toString());

        // The show map button starts the map screen, built below from the intent it started.
        activity.findViewById(R.id.record_detail_show_map).performClick();
        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        RecordMapActivity map = Robolectric.buildActivity(RecordMapActivity.class, mapIntent).setup().get();
        final MapHostContext host = ((MapFragment) map.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment)).getMapHostContext();
        // The track's three motion sections and a pin for each stay.
        TestApp.await(() -> host.getDisplayModeController().getItems().size() == 3
                && host.getMapMarkerController().getMarkersOf(MarkerType.SPOT_PIN).size() == 2);
        // The spot pager has one page per stay.
        assertEquals(2, ((ViewPager) map.findViewById(R.id.fragment_record_map_spot_pager)).getAdapter().getCount());
    }

    @Test
    public void stayRenamedFromTheCandidatesAroundIt() throws Exception {
        final RecordActivity activity = postDayAndOpenDetail();
        // The first stay's edit button replaces the detail with the candidate list.
        timeline(activity).getChildAt(0).findViewById(R.id.record_detail_timeline_point_edit).performClick();
        // Waits for more than one candidate, because the second one is chosen below.
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SpotEditSelectCandidateFragment
                && ((ListView) activity.findViewById(R.id.spot_edit_select_candidate_list)).getCount() > 1);
        ListView candidates = activity.findViewById(R.id.spot_edit_select_candidate_list);
        // Not the nearest, whose name the stay already has.
        final String chosen = (String) candidates.getItemAtPosition(1);
        // Clicking the row, not setting a value, is what triggers the rename.
        candidates.performItemClick(candidates.getChildAt(1), 1, 1);

        // Back on the detail, reloaded: the stay has the chosen spot's name, as the server has.
        TestApp.await(() -> timeline(activity) != null && timeline(activity).getChildCount() == 3
                && chosen.contentEquals(((TextView) timeline(activity).getChildAt(0)
                .findViewById(R.id.record_detail_timeline_point_name)).getText()));
        // The server's detail for the day agrees with the screen.
        assertEquals(chosen, detail(at(10, 0, 0)).timeline.get(0).name);
    }

    /**
     * Asks the server directly for the day's detail, with the date formatted as yyyyMMdd.
     */
    private RecordDetailInfoModel detail(Date date) {
        return ApiClient.createService(context, RecordDetailApi.class)
                .getRecordDetail(DateFormatType.yyyyMMdd.formatDate(date), "[]").toBlocking().single();
    }

    /**
     * Posts the day's step count to the server first, so the detail has a record to show, then
     * opens the detail intent and waits for its content to become visible.
     */
    private RecordActivity openDetail(Date date, int step) throws Exception {
        ApiClient.createService(context, DailyStepApi.class)
                .postDailySteps(DateFormatType.yyyyMMdd.formatDate(date), step, 8000).toBlocking().single();
        final RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
                RecordActivity.createIntent(context, date)).setup().get();
        TestApp.await(() -> activity.findViewById(R.id.record_detail_content).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void memoSavedThenAnEmptyMemoDeletesIt() throws Exception {
        final Date day = at(11, 0, 0);
        RecordActivity activity = openDetail(day, 3000);
        EditText memo = activity.findViewById(R.id.record_detail_memo);
        memo.setText("rain in the park");
        activity.findViewById(R.id.record_detail_memo_save).performClick();
        // The saved memo must reach the server.
        TestApp.await(() -> "rain in the park".equals(detail(day).record.memo));

        // Saving an empty memo deletes it: the server's memo becomes null, not an empty string.
        memo.setText("");
        activity.findViewById(R.id.record_detail_memo_save).performClick();
        TestApp.await(() -> detail(day).record.memo == null);
        // The saved toast is shown for the deletion as well.
        assertEquals(context.getString(R.string.record_detail_memo_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastDayStepsResentFromFit() throws Exception {
        final Date day = at(12, 0, 0);
        // Feeds 7777 steps to the fitness sensor within the day, so the re-send screen offers them
        // in place of the 3000 posted.
        SensorsApi.feedStepCountDelta(at(12, 8, 0).getTime(), at(12, 9, 0).getTime(), 7777);
        final RecordActivity activity = openDetail(day, 3000);
        activity.findViewById(R.id.record_detail_step_resend).performClick();
        TestApp.await(() -> activity.findViewById(R.id.step_resend_operation_area) != null
                && activity.findViewById(R.id.step_resend_operation_area).getVisibility() == View.VISIBLE);
        // The offered count comes from the sensor, shown with a grouping comma.
        assertEquals("7,777", ((TextView) activity.findViewById(R.id.step_resend_step)).getText().toString());

        activity.findViewById(R.id.step_resend_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends the steps and brings the detail back into the content
        // container.
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecordDetailFragment);
        assertEquals(context.getString(R.string.step_resend_updated), ShadowToast.getTextOfLatestToast());
        // The server now holds the re-sent count, replacing 3000.
        assertEquals(7777, detail(day).record.step);
        // Back on the detail, reloaded: it shows the re-sent steps.
        TestApp.await(() -> activity.findViewById(R.id.record_step_info_step) != null
                && ((TextView) activity.findViewById(R.id.record_step_info_step)).getText().toString().replace(",", "").contains("7777"));
    }

    /** The device's pictures: two taken on 13 May (MediaStore's columns, no files behind them). */
    public static class Pictures extends ContentProvider {

        @Override
        public boolean onCreate() {
            // Nothing to set up; returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has exactly the requested columns; any column other than id and date
            // taken is left null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Two pictures, with ids 1 and 2.
            for (int id = 1; id <= 2; id++) {
                // When the uri ends in a numeric id, only the picture with that id is returned; a
                // collection uri returns both.
                if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(String.valueOf(id))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (MediaStore.Images.Media._ID.equals(projection[i])) {
                        row[i] = id;
                    } else if (MediaStore.Images.Media.DATE_TAKEN.equals(projection[i])) {
                        // Taken at 9 + id o'clock on day 13, that is 10:00 and 11:00, so both fall
                        // on the gallery test's day.
                        row[i] = at(13, 9 + id, 0).getTime();
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /** Each picture is a small PNG. */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every uri gets the same file, rewritten on each open, so all pictures are the same
            // image.
            File file = new File(getContext().getCacheDir(), "picture.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 8x8 bitmap written as PNG, which is lossless and ignores the quality
                // value.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so a write failure is rethrown as
                // one.
                throw new FileNotFoundException(e.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Only query and openFile serve data; this and the remaining methods return nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void galleryHidesAPhotoAndSetsTheCover() throws Exception {
        // Registers Pictures under the MediaStore authority, so the app's image queries in this
        // test reach it.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        final Date day = at(13, 0, 0);
        final RecordActivity activity = openDetail(day, 3000);
        // No track that day: the photos are shown under the empty timeline, loaded from the device.
        final ImageView photo = activity.findViewById(R.id.record_detail_timeline_empty).findViewById(R.id.timeline_photo_1);
        // Picasso waits for a drawn frame to size the photo.
        TestApp.await(() -> photo.getDrawable() instanceof BitmapDrawable, 20);
        // The drawable must come from a loaded picture, not from the no-image placeholder
        // resource.
        assertNotEquals(R.drawable.cmn_no_image, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertTrue(photo.isShown());
        // Tapping the photo opens the gallery popup with its pager.
        photo.performClick();
        TestApp.await(() -> activity.findViewById(R.id.photo_gallery_popup_view_pager) != null);
        ViewPager pager = activity.findViewById(R.id.photo_gallery_popup_view_pager);
        // Both of the day's pictures are in the pager.
        assertEquals(2, pager.getAdapter().getCount());
        // The uri of picture 1, built the same way the app forms MediaStore content uris.
        String first = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1).toString();

        activity.findViewById(R.id.change_cover_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cover is stored as that uri.
        assertEquals(first, new CoverImageRealmHelper(context).find(day).getPhotoPath());

        activity.findViewById(R.id.hide_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding removes the photo from the pager, leaving one.
        assertEquals(1, pager.getAdapter().getCount());
        // The hidden photo is recorded under the whole day by its uri.
        assertEquals(first, new HidePhotoRealmHelper(context).findWholeDayData(day).get(0).getPhotoPath());
        // A hidden photo does not stay the cover.
        assertNull(new CoverImageRealmHelper(context).find(day));
    }
}
