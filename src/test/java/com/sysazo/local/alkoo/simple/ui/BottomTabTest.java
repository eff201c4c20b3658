/*
 * Checks the bottom navigation. Each tab starts its screen with FLAG_ACTIVITY_CLEAR_TOP, and
 * pausing a tab screen stores it as the default top tab in LauncherPrefs. Home's up button then
 * opens that saved tab, the suggestion item opens help, and back on home finishes the tab screen
 * left behind. A second test checks that the map's current-location button asks the system for
 * fine location when no permission is held.
 */
package com.sysazo.local.alkoo.simple.ui;

import butterknife.internal.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import app.common.LauncherPrefs;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.CourseTopActivity;
import com.sysazo.local.alkoo.simple.ui.help.HelpActivity;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;
import com.sysazo.local.alkoo.simple.ui.record.RecordTopActivity;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/**
 * A tap on a tab of the bottom bar opens that tab's screen on top of the ones below it, and
 * the tab in front is kept as the one the up button goes to; back on home closes the others.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabTest {

    @Before
    public void enableClicks() {
        ButterKnifeClicks.enable();
    }

    @Test
    public void tabsOpenTheirScreensAndTheCurrentTabIsSaved() {
        final Application app = RuntimeEnvironment.getApplication();
        final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup();

        // assertTab pops one started intent per click, so these calls must follow the order of the
        // clicks.
        assertTab(home.get(), R.id.tab_record, RecordTopActivity.class);
        assertTab(home.get(), R.id.tab_map, CurrentMapActivity.class);
        assertTab(home.get(), R.id.tab_course, CourseTopActivity.class);
        assertTab(home.get(), R.id.tab_mypage, MyPageTopActivity.class);

        final ActivityController<RecordTopActivity> record = Robolectric.buildActivity(RecordTopActivity.class, RecordTopActivity.createIntent(app)).setup();
        // Pausing the record screen is what saves its tab, stored as the value 1.
        record.pause();
        assertEquals(1, LauncherPrefs.getDefaultTopTab(app));
        assertTab(record.get(), R.id.tab_home, HomeActivity.class);

        // The toolbar's up button goes to the saved tab.
        home.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The saved tab from the pause above decides which screen the up button starts.
        assertEquals(RecordTopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The action bar's menu holds the suggestion item, which opens help.
        shadowOf(Looper.getMainLooper()).idle();
        final Toolbar bar = home.get().findViewById(android.support.v7.appcompat.R.id.action_bar);
        // The item must be visible, not merely present in the menu.
        assertTrue(bar.isShown() && bar.getMenu().findItem(R.id.action_suggest).isVisible());
        home.get().onOptionsItemSelected(bar.getMenu().findItem(R.id.action_suggest));
        assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Back on home closes the tab screens left behind it.
        home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The record activity built earlier is the one that ends up finishing.
        assertTrue(record.get().isFinishing());
    }

    @Test
    public void firstLocationCheckOpensTheSystemPrompt() {
        final CurrentMapActivity map = Robolectric.buildActivity(CurrentMapActivity.class,
                CurrentMapActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Runs the work the map screen queued at startup before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // No location permission and no rationale yet: the current-location button asks the system.
        map.findViewById(R.id.map_current).performClick();
        // The request is null when no prompt was made, hence the not-null check.
        final ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        assertNotNull("no system permission prompt", request);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    }

    /**
     * Requires the tab to be shown, clicks it and checks the started intent. Only the CLEAR_TOP
     * bit is masked out, so other flags may also be set.
     */
    private static void assertTab(BaseNavigationActivity activity, int tabId, Class<?> screen) {
        assertTrue(activity.findViewById(tabId).isShown());
        activity.findViewById(tabId).performClick();
        final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
