/*
 * Opens help, selects the about-the-app row and taps its licence entry, then checks that the
 * started web view intent points at a page bundled in the app's assets and that this asset really
 * exists.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import butterknife.internal.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.help.topic.HelpTopic;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * About the app, reached from help, opens the app's own licence page in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

    @Before
    public void enableClicks() {
        // Enabled before the activity is built, so its click handlers respond.
        ButterKnifeClicks.enable();
    }

    @Test
    public void licenceOpensTheBundledPage() throws Exception {
        final HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.help_list);
        // The row position is taken from the enum ordinal, so the list must follow HelpTopic's
        // declaration order.
        final int about = HelpTopic.ABOUT_APP.ordinal();
        list.performItemClick(list.getAdapter().getView(about, null, list), about, about);
        // Lets the about screen open before its licence view is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.about_app_license).performClick();
        final Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        final String url = web.getStringExtra("intent_key_url");
        assertEquals("file:///android_asset/license.html", url);
        // Opening the asset proves the page is bundled: a missing file makes open throw and fails
        // the test; the stream is closed right away.
        activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }
}
