package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.server.ServerUrls;

import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

public class WebViewHandler implements UriHandler {
    private String resolveUrl(Context context, Uri uri) {
        String url = uri.getQueryParameter("url");
        // The web view sends the app's headers with each page, so it loads only the app's server.
        if (TextUtils.isEmpty(url) || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(ServerUrls.getBaseUrl(context)).getHost())) {
            return "file:///android_asset/404.html";
        }
        return url;
    }

    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(WebViewActivity.createIntent(context, resolveUrl(context, uri)));
    }
}
