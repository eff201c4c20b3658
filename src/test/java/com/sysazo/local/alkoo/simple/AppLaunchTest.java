/*
 * Checks that the launcher entry resolves to NTMainSysazo and that NTMainSysazo goes on to
 * ServiceCloseActivity. On the closed screen, skip and migration are hidden, and the store,
 * unsubscribe and support buttons open their targets. Each started activity is popped from the
 * shadow application's queue, so the checks must read intents in the same order the clicks produce
 * them.
 */
package com.sysazo.local.alkoo.simple;

import butterknife.internal.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sysazo.local.alkoo.simple.ui.ServiceCloseActivity;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher leads to the service-closed screen; past the closing date only the store,
 * unsubscribe and support buttons are there, and nothing goes on into the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Before
    public void enableClicks() {
        ButterKnifeClicks.enable();
    }

    @Test
    public void launchShowsClosedScreenWithItsThreeButtons() {
        final Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app, so the resolved launcher activity is this
        // app's own.
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        assertEquals(NTMainSysazo.class.getName(),
                app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);

        // Only setup runs; the next started intent shows where the launcher activity sends the
        // user.
        Robolectric.buildActivity(NTMainSysazo.class, launch).setup();
        final Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceCloseActivity.class.getName(), next.getComponent().getClassName());

        final ServiceCloseActivity closed = Robolectric.buildActivity(ServiceCloseActivity.class, next).setup().get();
        assertEquals(View.GONE, closed.findViewById(R.id.skip).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.migration).getVisibility());

        closed.findViewById(R.id.store).performClick();
        // The store button opens a market: URI.
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());

        // ButterKnife's debouncing listener ignores clicks until the main looper has run once.
        shadowOf(Looper.getMainLooper()).idle();
        closed.findViewById(R.id.unsubscribe).performClick();
        assertTrue(webUrl(app).endsWith("android_walking/html/simple/account/cancel"));

        // The looper has to run again before each later click, for the same debouncing reason.
        shadowOf(Looper.getMainLooper()).idle();
        closed.findViewById(R.id.support).performClick();
        assertTrue(webUrl(app).endsWith("android_walking/html/faq/get"));
    }

    /**
     * Pops the next started intent, requires it to open WebViewActivity, and returns its URL
     * extra. The callers check only how the URL ends.
     */
    private static String webUrl(Application app) {
        final Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("intent_key_url");
    }
}
