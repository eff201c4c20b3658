/*
 * Drives the home screen through Robolectric: each test builds HomeActivity from its own intent,
 * taps views through click, and reads what the application was asked to start from the shadow
 * application's queue of started activities. next turns the head of that queue into a short string
 * of class name plus page path or action, so each expectation is one literal. The update test
 * writes the stored server version before building an activity, and builds a second one after
 * changing it. The step test keeps the ActivityController so it can pause and resume one instance
 * while SensorsApi.feedStepCountDelta supplies step deltas.
 */
package com.sysazo.local.alkoo.simple.ui.top;

import butterknife.internal.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.InitialCheckPrefs;
import app.server.ServerUrls;

import com.google.android.gms.fitness.SensorsApi;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.TestApp;

/**
 * Home's buttons and its other-menu entries open their screens; the update banner acts only for
 * a newer app version on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void enableClicks() {
        // Runs before every test, ahead of any activity build, so the listeners bound by
        // ButterKnife respond to performClick.
        ButterKnifeClicks.enable();
    }

    @Test
    public void buttonsAndOtherMenuOpenTheirScreens() {
        // setup() takes the activity through create, start and resume, so its views and click
        // bindings exist before the first tap.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup().get();

        click(home, R.id.home_function_info);
        assertEquals("WebViewActivity html/pages/get?type=information", next());
        click(home, R.id.home_function_today_record);
        // The record screen is compared by its full class name, read straight from the started
        // intent.
        assertEquals(RecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The free plan's menu: usage, mileage, suggestions, register/restore (account), help.
        final String[] screens = {"WebViewActivity html/pages/get?type=useApp", "MyPageTopActivity MILEAGE",
                "HelpActivity OPINION", "WebViewActivity html/account/get", "HelpActivity null"};
        // Each pass reopens the menu so every item is picked from a fresh dialog. Index i selects
        // the row and also indexes the expected string, so the array must follow the dialog's list
        // order.
        for (int i = 0; i < screens.length; i++) {
            click(home, R.id.home_function_other);
            // The cast fails if any other kind of fragment is shown under that tag.
            final OtherMenuDialog menu = (OtherMenuDialog) home.getSupportFragmentManager().findFragmentByTag("SingleDialogFragment");
            final ListView items = ((AlertDialog) menu.getDialog()).getListView();
            // Passing i as both position and id goes through the list's item-click listener, as a
            // tap on row i would.
            items.performItemClick(items, i, i);
            assertEquals(screens[i], next());
        }
    }

    @Test
    public void updateBannerActsOnlyForANewerVersion() {
        // The server's launch check stores its version code; 9 is this app's own.
        InitialCheckPrefs.setAppInfoVersionCode(app, 9);
        // The stored code equals the app's own 9, which is not newer, so the banner is disabled.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup().get();
        assertFalse(home.findViewById(R.id.version_up_appeal_image).isEnabled());

        InitialCheckPrefs.setAppInfoVersionCode(app, 10);
        final ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        final IntentFilter marketLinks = new IntentFilter(Intent.ACTION_VIEW);
        marketLinks.addCategory(Intent.CATEGORY_DEFAULT);
        marketLinks.addDataScheme("market");
        // Registers an activity that resolves VIEW intents with a market: URI, so the banner's
        // click has something to start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, marketLinks);
        // A fresh activity is built so that its setup sees the stored 10, which is newer than 9.
        home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup().get();
        assertTrue(home.findViewById(R.id.version_up_appeal_image).isEnabled());
        home.findViewById(R.id.version_up_appeal_image).performClick();
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void stepsStillArriveAfterAPauseAndResume() throws Exception {
        // The controller is kept instead of the activity, because pause and resume must act on the
        // same instance.
        final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup();
        final TextView steps = home.get().findViewById(R.id.achieved_step_text);
        // The count is filled in asynchronously, and the first non-empty text is used as the
        // baseline.
        TestApp.await(() -> steps.getText().length() > 0);
        // The view shows grouped digits, so commas are stripped before parsing: "4,000" becomes
        // 4000.
        final int before = Integer.parseInt(steps.getText().toString().replace(",", ""));

        // Steps walked while paused are counted on resume, and the sensor's later steps follow.
        home.pause();
        final long now = System.currentTimeMillis();
        // A delta of 1000 steps over one second, fed while the activity is paused.
        SensorsApi.feedStepCountDelta(now, now + 1000, 1000);
        home.resume();
        // contentEquals compares the formatted expectation with the CharSequence in the view. For
        // example, a baseline of 4000 expects "5,000".
        TestApp.await(() -> DistanceFormatter.formatWithCommas(before + 1000).contentEquals(steps.getText()));
        // This delta starts where the first one ended, so the expected total rises to before +
        // 1234.
        SensorsApi.feedStepCountDelta(now + 1000, now + 2000, 234);
        TestApp.await(() -> DistanceFormatter.formatWithCommas(before + 1234).contentEquals(steps.getText()));
    }

    private static void click(HomeActivity home, int id) {
        // ButterKnife's listeners take a further tap only after the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(id).performClick();
        // Idling after the tap lets the click's posted work, such as showing a dialog fragment or
        // starting an activity, finish before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started screen's class and its page path (web view) or action. */
    private String next() {
        // Takes the head of the started-activity queue and removes it, so each call reads the next
        // start in order.
        final Intent intent = shadowOf(app).getNextStartedActivity();
        final String url = intent.getStringExtra("intent_key_url");
        // replaceFirst drops everything up to the last dot, so ".ui.web.WebViewActivity" becomes
        // "WebViewActivity". A URL extra is cut by the base URL's length, leaving
        // "html/pages/get?type=useApp". Without one, the action is appended, and it may be null.
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " "
                + (url != null ? url.substring(ServerUrls.getBaseUrl(app).length()) : intent.getAction());
    }
}
