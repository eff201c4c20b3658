package com.sysazo.local.alkoo.simple.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.RecordTopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The in-app browser loads a page of the server with the app's headers, and a
 * webviewcontrol:// link on the page acts in the app instead of loading.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void startServer() {
        ReplacementServer.start();
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void loadsServerPageAndActsOnWebViewControlLink() {
        final Application app = RuntimeEnvironment.getApplication();
        final String url = ReplacementServer.baseUrl() + "html/pages/get?type=information";
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(app, url)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        final WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().size() > 0);

        final boolean handled = shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "webviewcontrol://recordtop");
        assertTrue(handled);
        final Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordTopActivity.class.getName(), next.getComponent().getClassName());
    }
}
