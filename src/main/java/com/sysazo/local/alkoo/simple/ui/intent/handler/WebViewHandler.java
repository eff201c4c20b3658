/*
 * Opens the in-app web view on the url query value, or on a bundled 404 page when the value is
 * absent.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

public class WebViewHandler implements UriHandler {
    private String resolveUrl(Uri uri) {
        String url = uri.getQueryParameter("url");
        // Absent and empty values both give the asset page; any non-empty value is passed through
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            return "file:///android_asset/404.html";
        }
        return url;
    }

    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(WebViewActivity.createIntent(context, resolveUrl(uri)));
    }
}
