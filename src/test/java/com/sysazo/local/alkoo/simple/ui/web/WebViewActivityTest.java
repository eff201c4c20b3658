/*
 * Checks WebViewActivity against ReplacementServer, which is started before and stopped after
 * every test. open builds the activity for a URL and idles the main looper so that the initial
 * load has been requested before the shadow WebView is read. Page loads are read from the shadow's
 * record of the last loaded URL and headers. Links are driven by calling the activity's
 * WebViewClient directly, and their effects are read from the started-activity queue or the
 * fragment manager.
 */
package com.sysazo.local.alkoo.simple.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysazo.local.alkoo.simple.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The in-app browser loads a page of the server with the app's headers and shows the app's 404
 * page when a load fails; each webviewcontrol:// link on a page acts in the app instead of loading.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        // Started before any activity is built, since open and the tests need baseUrl.
        ReplacementServer.start();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    private WebViewActivity open(String url) {
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(app, url)).setup().get();
        // Runs work posted during setup, so the load request has been made when the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loadsServerPageAndShows404WhenLoadFails() throws Exception {
        final String url = ReplacementServer.baseUrl() + "html/pages/get?type=information";
        final WebView webView = (WebView) open(url).findViewById(R.id.webview);
        // The activity loads exactly the URL passed in its intent.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The test checks only that some extra headers were sent with the load, not which ones.
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().size() > 0);

        // Calling onReceivedError directly stands for a failed host lookup, and the client answers
        // by loading the bundled asset page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", url);
        assertEquals("file:///android_asset/404.html", shadowOf(webView).getLastLoadedUrl());
        // Opening and closing the asset shows that 404.html exists; open throws IOException
        // otherwise, which fails the test.
        app.getAssets().open("404.html").close();
    }

    @Test
    public void webViewControlLinksActInTheApp() {
        final WebViewActivity activity = open(ReplacementServer.baseUrl() + "html/pages/get?type=information");
        final WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The client is taken from the shadow, so each link below goes through the same override
        // the page's own navigation would use, without any load.
        final WebViewClient client = shadowOf(webView).getWebViewClient();
        // The device's settings and store apps.
        installActivity("com.android.settings.AppDetails", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
        // Registered before the loop so that the device/ commands resolve to an activity.
        installActivity("com.android.vending.Store", Intent.ACTION_VIEW, "market");
        final String[][] links = {
                {"clearApp", "HomeActivity"}, {"recordtop", "RecordTopActivity"},
                {"recordDetail?date=20210110", "RecordActivity"}, {"recordgraph", "RecordActivity"},
                {"maptop", "CurrentMapActivity"}, {"pickuptop", "CourseTopActivity"},
                {"coursedetail?courseid=1", "CourseActivity"}, {"settingtop", "MyPageTopActivity"},
                {"settinginformation", "WebViewActivity"}, {"webview_open?url=http%3A%2F%2F127.0.0.1%2F", "WebViewActivity"},
                {"device/locationSettings", "android.settings.LOCATION_SOURCE_SETTINGS"},
                {"device/appDetail", "android.settings.APPLICATION_DETAILS_SETTINGS"},
                {"mileage/top", "MyPageTopActivity"}, {"mileage/prize_list", "MyPageActivity"}};
        for (String[] link : links) {
            // true means the client handled the link itself and the WebView does not load it.
            assertTrue(client.shouldOverrideUrlLoading(webView, "webviewcontrol://" + link[0]));
            final Intent next = shadowOf(app).getNextStartedActivity();
            // Settings intents are implicit and have no component, so their action is compared
            // instead.
            final String screen = next.getComponent() != null
                    ? next.getComponent().getShortClassName().replaceFirst(".*\\.", "") : next.getAction();
            // The command is used as the assertion message, so a failure names the link.
            assertEquals(link[0], link[1], screen);
        }
        client.shouldOverrideUrlLoading(webView, "webviewcontrol://courseList");
        client.shouldOverrideUrlLoading(webView, "webviewcontrol://charge");
        // Null after both calls shows that neither command started an activity, and that the loop
        // consumed every earlier start.
        assertNull(shadowOf(app).getNextStartedActivity());

        // An unknown command asks to update the app from the store.
        client.shouldOverrideUrlLoading(webView, "webviewcontrol://no_such_command");
        // The failure dialog is shown through the fragment manager, so the looper must run before
        // the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        final DialogFragment failed = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("relative_fail");
        ((AlertDialog) failed.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the store intent start before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());

        // A browser link leaves the app and, with no page to go back to, closes the web view.
        client.shouldOverrideUrlLoading(webView, "webviewcontrol://linkbrowser?redirect=true&url=market%3A%2F%2Fdetails%3Fid%3Dx");
        assertEquals("market://details?id=x", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    private void installActivity(String name, String action, String scheme) {
        // The package is the name up to its last dot: "com.android.vending.Store" gives
        // "com.android.vending".
        final ComponentName component = new ComponentName(name.substring(0, name.lastIndexOf('.')), name);
        final IntentFilter filter = new IntentFilter(action);
        // Implicit intents started through startActivity resolve only to filters that include
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
