/*
 * Opens the current map screen and shows SpotDetailFragment with parameters as the spot list would
 * pass them. It waits for the server's answer for the spot to fill the detail. It then follows the
 * detail's actions in order: the phone row dials, the route button without a position shows a
 * notice and stays put, and the photo opens the image pager. Each step idles the screen so the
 * fragment changes take effect before the next check.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.LocationUtil;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapScreen;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotDetailParams;
import com.sysazo.net.entity.common.CoordinateModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Spot detail as the spot list opens it: the name and address it is given, then what the server
 * answers for the spot (introduction, images, phone and coupon rows); the route to it needs the
 * current position.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotDetailFragmentTest {

    @Before
    public void setUp() {
        CurrentMapScreen.setUp();
    }

    @Test
    public void detailShowsTheServersSpotWithItsPhoneAndCoupon() throws Exception {
        final CurrentMapActivity activity = CurrentMapScreen.open(true);
        // The name and address come from these parameters and not from the server. The position is
        // converted to the millisecond point form the detail takes, and the 600 m distance is
        // shown as given.
        SpotDetailParams params = new SpotDetailParams.Builder("S0001", "P01", "丸の内カフェ", "東京都千代田区丸の内1-9",
                LocationUtil.toMillSecPointFromCoordinate(new CoordinateModel(35.6812, 139.7649))).setDistanceMeter(600).build();
        CurrentMapScreen.show(activity, SpotDetailFragment.newInstance(params));
        final View detail = CurrentMapScreen.content(activity).getView();
        final ViewGroup actions = detail.findViewById(R.id.spot_detail_action_list_container);
        // The action rows are filled from the server's answer, so waiting for the first row means
        // the answer has arrived.
        CurrentMapScreen.await(() -> actions.getChildCount() > 0);

        assertEquals("丸の内カフェ", text(detail, R.id.spot_detail_name));
        assertEquals("東京都千代田区丸の内1-9", text(detail, R.id.spot_detail_address));
        assertEquals("駅前の落ち着いたカフェ", text(detail, R.id.spot_detail_copy));
        assertEquals(activity.getString(R.string.spot_detail_image_num, 1), text(detail, R.id.spot_detail_image_num));
        final ImageView image = detail.findViewById(R.id.spot_detail_image);
        // The image arrives on its own schedule, so it gets a separate wait.
        CurrentMapScreen.await(() -> image.getDrawable() != null);
        assertEquals("600", text(detail, R.id.spot_detail_distance));
        // The figures side by side stand apart.
        assertTrue(detail.findViewById(R.id.spot_detail_distance).getLeft() > detail.findViewById(R.id.spot_detail_time).getRight());
        // phone, then coupon
        assertEquals(2, actions.getChildCount());
        assertEquals("0312340001", text(actions.getChildAt(0), R.id.spot_detail_action_list_item_name));
        assertEquals(activity.getString(R.string.spot_detail_show_coupon), text(actions.getChildAt(1), R.id.spot_detail_action_list_item_name));

        // The first row is the phone row. Tapping it starts an ACTION_VIEW intent on the tel: URI
        // rather than placing a call.
        actions.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0312340001", dial.getDataString());

        CurrentMapScreen.idle();
        detail.findViewById(R.id.spot_detail_show_route).performClick();
        // With no current position no route is worked out: the GPS notice is shown and the detail
        // stays in front.
        assertEquals(activity.getString(R.string.cmn_gps_invalidity), ShadowToast.getTextOfLatestToast());
        assertTrue(CurrentMapScreen.content(activity) instanceof SpotDetailFragment);

        // the photo opens the image pager
        CurrentMapScreen.idle();
        assertTrue(detail.findViewById(R.id.spot_detail_image_container).isShown());
        detail.findViewById(R.id.spot_detail_image_container).performClick();
        CurrentMapScreen.idle();
        SpotDetailImageFragment images = (SpotDetailImageFragment) CurrentMapScreen.content(activity);
        // One page, matching the image count of 1 shown above.
        assertEquals(1, ((ViewPager) images.getView().findViewById(R.id.spot_detail_image_view_pager)).getAdapter().getCount());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
