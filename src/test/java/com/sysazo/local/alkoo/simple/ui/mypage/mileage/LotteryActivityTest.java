/*
 * Runs the mileage tab's treasure hunt, and the lottery screen it starts, under Robolectric. setUp
 * starts TestApp, marks the tutorial and install bonus as done and turns location on through the
 * permissions and the location mode. findTreasure opens the tab, waits for its content and taps
 * find treasure. The refusal test reads the confirm dialog that follows. The draw test raises the
 * balance, passes through the gift and use point dialogs, then replays the lottery activity from
 * one intent until a win and a loss have both been shown.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.PreferenceUtils;
import app.nav.settings.PreferenceKey;
import app.network.ApiClient;
import app.network.api.MileageApi;
import app.uuid.UuidManager;

import butterknife.internal.ButterKnifeClicks;

import com.airbnb.lottie.LottieAnimationView;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ServerAdmin;
import server.TestApp;

/**
 * The treasure hunt from the mileage top: a draw shows the gift won or the loss as the server drew
 * it, and a balance below the cost is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        TestApp.start(context);
        // Past the tutorial and the install bonus; the hunt needs the location on.
        PreferenceUtils.putDefaultBoolean(context, PreferenceKey.IS_SHOWED_MILEAGE_TUTORIAL_DIALOG, true);
        // With the bonus marked as received the tab claims nothing, so the balance is only what a
        // test sets.
        PreferenceUtils.putDefaultBoolean(context, PreferenceKey.IS_GOT_INSTALL_POINT, true);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    /** The mileage tab once its top is shown, after "find treasure" was tapped. */
    private MyPageTopActivity findTreasure() throws Exception {
        final MyPageTopActivity top = Robolectric.buildActivity(MyPageTopActivity.class,
                MyPageTopActivity.createIntent(context, MyPageTopActivity.MyPageTab.MILEAGE)).setup().get();
        // Waits for the content view to become visible before touching the find treasure button
        // inside it.
        TestApp.await(() -> top.findViewById(R.id.mileage_content).getVisibility() == View.VISIBLE);
        assertTrue(top.findViewById(R.id.mileage_find_treasure).isShown());
        top.findViewById(R.id.mileage_find_treasure).performClick();
        // Idling runs what the tap posted, such as the refusal dialog or the treasure list.
        shadowOf(Looper.getMainLooper()).idle();
        return top;
    }

    /** The layer plays a composition that has something to draw. */
    private static void assertPlaysAShape(LottieAnimationView layer) {
        // A composition with no layers would draw nothing; a positive intrinsic width shows that
        // the drawable was sized from the composition.
        assertFalse(layer.getComposition().getLayers().isEmpty());
        assertTrue(layer.getDrawable().getIntrinsicWidth() > 0);
    }

    /**
     * Reads a view inside the fragment's dialog; the dialog must already be shown or getDialog
     * returns null.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void tooFewPointsAreRefusedWithTheServersMessage() throws Exception {
        FragmentManager fragments = findTreasure().getSupportFragmentManager();
        // With too few points, no use point dialog is shown.
        assertNull(fragments.findFragmentByTag("use_point"));
        // The message comes from the same top the tab loaded, so the dialog must show the server's
        // wording, whatever it is.
        String message = ApiClient.createServiceShowingErrors(context, MileageApi.class, false)
                .getMileageTop().toBlocking().single().responseStatus.message;
        // The first confirm dialog found must carry that message and ends the test; finding none
        // falls through to the failure below.
        for (android.support.v4.app.Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof ConfirmDialogFragment) {
                assertEquals(message, text((DialogFragment) fragment, android.R.id.message));
                return;
            }
        }
        throw new AssertionError("no refusal shown");
    }

    @Test
    public void drawsShowTheGiftWonOrTheLossAsTheServerDrew() throws Exception {
        // Raises the balance to 4000 points; at 200 a draw, that pays exactly 20 draws, the loop's
        // bound below.
        ServerAdmin.post("mileage/points", "uuid", UuidManager.getUuidFromResource(context, R.string.project_keyword),
                "points", "4000");
        MyPageTopActivity top = findTreasure();
        // The gifts on offer show their images.
        ImageView gift = ((ViewGroup) top.findViewById(R.id.mileage_treasure_list_container)).getChildAt(0)
                .findViewById(R.id.treasure_item_image);
        // The gift image loads asynchronously, so the test waits until it has a drawable.
        TestApp.await(() -> gift.getDrawable() != null, 100);
        // The last gift scrolls wholly into view, and a tap on it opens its treasure dialog.
        ViewGroup gifts = top.findViewById(R.id.mileage_treasure_list_container);
        // The last child is the one most likely to lie outside the visible area, so it is the one
        // scrolled into view.
        View last = gifts.getChildAt(gifts.getChildCount() - 1);
        // With immediate set to true the scroll parent jumps instead of animating, so after one
        // idle the whole rect is on screen.
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // A fully shown view has a visible rect as tall as itself; the height check comes first
        // because a zero-height view would pass the rest trivially.
        assertTrue(last.getHeight() > 0 && last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
        last.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(top.getSupportFragmentManager().findFragmentByTag("treasure"));
        DialogFragment usePoint = (DialogFragment) top.getSupportFragmentManager().findFragmentByTag("use_point");
        // The balance after one draw: 4000 - 200 = 3,800.
        assertEquals("3,800", text(usePoint, R.id.dialog_use_point_after));
        usePoint.getDialog().findViewById(R.id.dialog_use_point_start).performClick();
        // The lottery intent is kept and reused for every run of the loop below.
        Intent lottery = shadowOf(top).getNextStartedActivity();

        // Each draw is a run of the screen; draw until both a win and a loss were shown.
        MileageApi api = ApiClient.createService(context, MileageApi.class);
        boolean won = false;
        boolean lost = false;
        // Each outcome is drawn by the server, so the loop stops as soon as a win and a loss have
        // both been seen; if 20 runs do not show both, the assertion after the loop fails.
        for (int i = 0; i < 20 && !(won && lost); i++) {
            ButterKnifeClicks.enable();
            // Only create() runs at first, so the repeat count can be raised before start begins
            // the animation.
            ActivityController<LotteryActivity> controller = Robolectric.buildActivity(LotteryActivity.class, lottery).create();
            final FragmentManager fragments = controller.get().getSupportFragmentManager();
            // Robolectric ends an endless animation after one repeat; the waiting layer repeats
            // until the draw's answer, as on a device.
            controller.get().mAnimationView.mGreat.setRepeatCount(Integer.MAX_VALUE);
            controller.start().postCreate(null).resume().visible();
            // Either the treasure dialog or the lose dialog ends the wait.
            TestApp.await(() -> fragments.findFragmentByTag("treasure") != null || fragments.findFragmentByTag("lose") != null);

            DialogFragment treasure = (DialogFragment) fragments.findFragmentByTag("treasure");
            LotteryAnimationView layers = controller.get().mAnimationView;
            assertPlaysAShape(layers.mBackground);
            assertPlaysAShape(layers.mGreat);
            // The hit layer must play on a win and the lose layer on a loss.
            assertPlaysAShape(treasure != null ? layers.mGreatHit : layers.mGreatLose);
            if (treasure != null) {
                won = true;
                // The name shown for a win must be that of the first gift the server lists.
                assertEquals(api.getLotteryGifts().toBlocking().single().items.get(0).name,
                        text(treasure, R.id.dialog_treasure_name));
                treasure.getDialog().findViewById(R.id.dialog_treasure_back_to_top).performClick();
            } else {
                lost = true;
                DialogFragment lose = (DialogFragment) fragments.findFragmentByTag("lose");
                lose.getDialog().findViewById(R.id.dialog_lottery_lose_back_top).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Either back button must finish the lottery screen before the next run builds a new
            // one.
            assertTrue(controller.get().isFinishing());
        }
        assertTrue(won && lost);
    }
}
