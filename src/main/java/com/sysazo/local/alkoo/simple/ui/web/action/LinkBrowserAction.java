/*
 * Opens the link in the url query parameter outside the current page. When redirect is "true", it
 * also leaves the current page by going back, or by finishing the hosting WebViewActivity.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.WebView;

import app.common.IntentLauncher;

import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

public class LinkBrowserAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        String url = uri.getQueryParameter("url");
        String shouldRedirect = uri.getQueryParameter("redirect");
        if (!TextUtils.isEmpty(url)) {
            // The two parameters act independently, so a redirect with no url only navigates away.
            IntentLauncher.openUriOrConfirm(context, fragmentManager, Uri.parse(url));
        }
        if (!TextUtils.isEmpty(shouldRedirect) && TextUtils.equals(shouldRedirect, "true")) {
            if (view.canGoBack()) {
                view.goBack();
            } else {
                // With no history and a context other than WebViewActivity, nothing more happens.
                if (context instanceof WebViewActivity) {
                    WebViewActivity activity = (WebViewActivity) context;
                    activity.finish();
                }
            }
        }
    }
}
