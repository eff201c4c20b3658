/*
 * Checks that the foreground flag in AppState stays on while activities overlap and drops only
 * when the last started one stops, using an ActivityLifecycleObserver registered on the
 * Robolectric Application.
 */
package app.nav.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import lib.base.util.ActivityLifecycleObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The foreground flag that BackgroundRecordPostService checks, as the lifecycle observer that the
 * Application registers keeps it: on while any activity is started, off when the last one stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void foregroundWhileAnyActivityIsStarted() {
        // Registered here so that the lifecycle calls made by the activity controllers below reach
        // the observer.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleObserver());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(AppState.isForeground());

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        // The first activity stops while the second is still started, so the flag has to follow
        // how many activities are started, not the most recent stop.
        first.stop();
        assertTrue(AppState.isForeground());

        second.stop();
        assertFalse(AppState.isForeground());
    }
}
