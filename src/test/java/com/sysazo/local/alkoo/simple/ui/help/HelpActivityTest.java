/*
 * Runs HelpActivity against ReplacementServer and checks three things: the topic list's rows open
 * WebViewActivity on server pages, the opinion form refuses empty text and sends real text, and
 * pausing mid-send drops the send. Toasts, the finishing state and the dialog fragment show each
 * outcome.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import butterknife.internal.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.help.topic.HelpTopic;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.TestApp;

/**
 * Help: each document topic opens its server page in the web view; an opinion is sent unless it
 * is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void enableClicks() {
        // Called before every test, because each test taps views with click listeners.
        ButterKnifeClicks.enable();
    }

    /**
     * The application context; it also supplies the expected toast strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Realm is initialised before any activity is built.
        Realm.init(context);
        // Every page URL must start with this server's baseUrl, and the server is reset before
        // each test.
        ReplacementServer.start().reset();
    }

    @Test
    public void documentTopicsOpenTheirPages() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.help_list);
        // There is one row per HelpTopic value, so a topic's ordinal is its row position.
        assertEquals(HelpTopic.values().length, list.getAdapter().getCount());

        // Each pair is a topic name and a piece its page URL must contain.
        String[][] pages = {{"TERMS", "type=terms"}, {"DATA_LICENSE", "type=datalicense"},
                {"PERSONAL", "type=personal"}, {"FAQ", "html/faq/get"}};
        for (String[] page : pages) {
            int position = HelpTopic.valueOf(page[0]).ordinal();
            // performItemClick needs a row view, so the adapter builds one; position also serves
            // as the item id.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            // Reading the intent takes it off the queue, so each pass of the loop sees only its
            // own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            String url = started.getStringExtra("intent_key_url");
            assertTrue(url, url.startsWith(ReplacementServer.baseUrl()) && url.contains(page[1]));
        }
    }

    @Test
    public void opinionIsSentUnlessEmpty() throws Exception {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                HelpActivity.createOpinionIntent(context)).setup().get();
        EditText text = (EditText) activity.findViewById(R.id.opinion_edit_text);

        // The text is still empty, so the activity gives the empty-opinion toast and stays open.
        activity.findViewById(R.id.opinion_send).performClick();
        assertEquals(context.getString(R.string.opinion_error_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The send button's listener ignores a second tap until the main looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        text.setText("More courses by the sea, please.");
        activity.findViewById(R.id.opinion_send).performClick();
        // The send finishes later than the click, so the test waits for the activity to finish.
        TestApp.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.opinion_send_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pausingWhileSendingClosesTheProgressDialog() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class,
                HelpActivity.createOpinionIntent(context)).setup();
        HelpActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.opinion_edit_text)).setText("More benches, please.");
        // Starts a send with text, which shows the progress dialog.
        activity.findViewById(R.id.opinion_send).performClick();

        // The send is dropped on pause, before its answer; back on screen, it can be sent again.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resume and idle, the progress dialog is gone.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SingleDialogFragment"));
        // The dropped send never completed, so the form stays open.
        assertFalse(activity.isFinishing());
    }
}
