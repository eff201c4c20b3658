/*
 * Opens the URL from the url query parameter in a new WebViewActivity with no title, so that
 * activity takes the page's own title. An empty or missing url is ignored.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

/**
 * WebViewを開くactionをするハンドラ。
 */
public class WebViewOpenAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(WebViewActivity.createIntent(context, url));
        }
    }
}
