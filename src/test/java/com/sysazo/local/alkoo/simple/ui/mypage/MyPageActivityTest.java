/*
 * Each test starts the test app and server, then builds MyPageActivity with an intent naming one
 * page: total distance, point history or discovered treasures. The pages load on io threads, so
 * loaded waits for an adapter, assertRowsShown waits for laid-out rows and awaitImage waits for a
 * Picasso image. Server state such as points and draws is created through MileageApi beforehand,
 * so the page reads what the test just made. text and visibility read a row freshly built by the
 * adapter.
 */
package com.sysazo.local.alkoo.simple.ui.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DateFormatType;
import app.network.ApiClient;
import app.network.api.MileageApi;
import app.uuid.UuidManager;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.mypage.mileage.TreasureDialogFragment;
import com.sysazo.local.alkoo.simple.ui.mypage.report.TotalDistanceStep;
import com.sysazo.net.entity.mileage.GiftInformationModel;
import com.sysazo.net.entity.mileage.LotteryResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import server.ServerAdmin;
import server.TestApp;

/**
 * The my-page screens MyPageActivity shows: the total distance against landmarks, the mileage
 * point history and the treasures found.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // TestApp.start runs before every test, so each page loads from the server set up here.
        TestApp.start(context);
    }

    private MyPageActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, which begins the page's load.
        return Robolectric.buildActivity(MyPageActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the list has its adapter (the load runs on an io thread). */
    private static AdapterView<?> loaded(MyPageActivity activity, int id) throws Exception {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // The adapter is set only once the load ends, so its presence marks the data as in.
        TestApp.await(() -> list.getAdapter() != null);
        return list;
    }

    /** The list is laid out with a height and shows its rows. */
    private static void assertRowsShown(AdapterView<?> list) throws Exception {
        TestApp.await(() -> list.getChildCount() > 0);
        // Both the list and its first row have a nonzero height, so the rows were really laid out.
        assertTrue(list.getHeight() > 0 && list.getChildAt(0).getHeight() > 0);
    }

    /** Picasso's load of the image reached the view. */
    private static void awaitImage(ImageView image) throws Exception {
        TestApp.await(() -> image.getDrawable() != null, 100);
    }

    private static String text(AdapterView<?> list, int position, int id) {
        // A null convertView makes the adapter build a new row, so the check reads adapter output
        // regardless of which rows are laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(AdapterView<?> list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id).getVisibility();
    }

    @Test
    public void totalDistanceRevealsTheLandmarksUpToTheNextOne() throws Exception {
        // 40 km: past the Yamanote loop (34 km), short of a marathon (42.195 km).
        AdapterView<?> list = loaded(open(MyPageActivity.createDistanceIntent(context, 40f)),
                R.id.total_distance_list_list);
        // Rows follow TotalDistanceStep order, so MARATHON's ordinal is its row; minus one is the
        // Yamanote loop and plus one is the first hidden landmark.
        int marathon = TotalDistanceStep.MARATHON.ordinal();
        // Every step has a row, reached or not.
        assertEquals(TotalDistanceStep.values().length, list.getAdapter().getCount());

        assertEquals(context.getString(R.string.report_total_distance_yamanote),
                text(list, marathon - 1, R.id.total_distance_list_item_name));
        // A reached landmark shows its great marker.
        assertEquals(View.VISIBLE, visibility(list, marathon - 1, R.id.total_distance_list_item_great));
        // The next landmark is named but not marked; the ones after it stay hidden.
        assertEquals(context.getString(R.string.report_total_distance_marathon),
                text(list, marathon, R.id.total_distance_list_item_name));
        assertEquals(View.GONE, visibility(list, marathon, R.id.total_distance_list_item_great));
        // The distance of the next landmark is written with its decimals and a km unit.
        assertEquals("42.195 km", text(list, marathon, R.id.total_distance_list_item_distance));
        // The row after the next landmark shows the unlock text in place of its name.
        assertEquals(context.getString(R.string.mypage_report_total_distance_item_unlock),
                text(list, marathon + 1, R.id.total_distance_list_item_name));
    }

    @Test
    public void pointHistoryListsTheLedgerNewestFirst() throws Exception {
        MileageApi api = ApiClient.createService(context, MileageApi.class);
        // toBlocking().single() waits for each call, so after both the ledger holds the +500 grant
        // and then the -200 draw.
        api.postPoints(MileageApi.InstallSource.INSTALL.value).toBlocking().single();
        api.postLottery().toBlocking().single();

        AdapterView<?> list = loaded(open(MyPageActivity.createIntent(context,
                MyPageActivity.MyPageAction.MILEAGE_POINT_HISTORY)), R.id.point_history_list);
        // One row for each ledger entry.
        assertEquals(2, list.getAdapter().getCount());
        assertRowsShown(list);
        // Newest first: the draw comes before the grant.
        assertTrue(text(list, 0, R.id.point_history_detail).endsWith("-200pt"));
        assertTrue(text(list, 1, R.id.point_history_detail).endsWith("+500pt"));
        // The grant is dated today in the slash format.
        assertEquals(DateFormatType.yyyyMMdd_slash.formatDate(new Date()), text(list, 1, R.id.point_history_date));
    }

    @Test
    public void discoveredTreasuresListTheGiftsWon() throws Exception {
        MyPageActivity activity = open(MyPageActivity.createIntent(context,
                MyPageActivity.MyPageAction.MILEAGE_DISCOVER_TREASURE));
        loaded(activity, R.id.treasure_discover_grid);
        // With no treasures yet, the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.treasure_discover_empty).getVisibility());

        // Draws until one wins (each draw wins or loses by the server's draw).
        ServerAdmin.post("mileage/points", "uuid", UuidManager.getUuidFromResource(context, R.string.project_keyword),
                "points", "4000");
        MileageApi api = ApiClient.createService(context, MileageApi.class);
        // The first draw; the points set just above pay for it.
        LotteryResultModel draw = api.postLottery().toBlocking().single().item;
        // At most 20 draws, which the 4000 points cover at 200 each; the test depends on one of
        // them winning.
        for (int i = 1; i < 20 && !draw.isHit; i++) {
            draw = api.postLottery().toBlocking().single().item;
        }
        // The gift of the winning draw, the one the grid must show.
        GiftInformationModel gift = draw.giftInformation;

        // A new activity, so the grid loads again and includes the gift just won.
        activity = open(MyPageActivity.createIntent(context, MyPageActivity.MyPageAction.MILEAGE_DISCOVER_TREASURE));
        AdapterView<?> grid = loaded(activity, R.id.treasure_discover_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(gift.name, text(grid, 0, R.id.discovered_treasure_name));
        // A gift that was just won is not marked expired.
        assertEquals(View.GONE, visibility(grid, 0, R.id.discovered_treasure_expired));
        assertRowsShown(grid);
        // Waits for the gift's image to load into the laid-out cell.
        awaitImage((ImageView) grid.getChildAt(0).findViewById(R.id.discovered_treasure_image));

        // A gift opens its dialog with the receive button.
        assertTrue(grid.getChildAt(0).isShown());
        // The row view, position and id are passed as the cell view and 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Runs the main looper so the dialog fragment's transaction commits before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is added under the tag "treasure".
        TreasureDialogFragment dialog = (TreasureDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("treasure");
        awaitImage((ImageView) dialog.getDialog().findViewById(R.id.dialog_treasure_image));
        assertEquals(gift.name, ((TextView) dialog.getDialog().findViewById(R.id.dialog_treasure_name)).getText().toString());
        // The gift has not been received yet, so the receive button is visible.
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.dialog_treasure_receive).getVisibility());
    }
}
