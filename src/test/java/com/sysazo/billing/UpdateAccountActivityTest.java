/*
 * Builds UpdateAccountActivity against the replacement server that TestApp starts and waits until
 * it starts another activity. It then checks that this activity is HomeActivity, that the success
 * toast was shown and that PlanStatus still reports the free plan.
 */
package com.sysazo.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.sysazo.core.PlanStatus;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestApp;

/**
 * The account refresh after a purchase: no billing exists, so the server answers the free plan,
 * which the app keeps, and the screen goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAccountActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.start(context);
    }

    @Test
    public void refreshKeepsTheFreePlanAndGoesHome() throws Exception {
        UpdateAccountActivity activity = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
        // The screen's work ends after setup() has returned, so the test waits for a started
        // intent; peek leaves the intent in place for getNextStartedActivity to take.
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // The success toast is expected even though the plan stays free.
        assertEquals(context.getString(R.string.relative_update_account_success), ShadowToast.getTextOfLatestToast());
        assertTrue(PlanStatus.isFree());
    }
}
