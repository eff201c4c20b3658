/*
 * Intercepts navigations to the webviewcontrol scheme. It resolves each one through UrlRoute and
 * runs the handler with the held FragmentManager, and it leaves every other URL to the base
 * client. The fallback URL and default title are both null.
 */
package com.sysazo.local.alkoo.simple.ui.web;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import app.core.webview.base.BaseWebViewClient;

/**
 * アプリ内WebViewで表示する際に利用するWebViewClientの実装。
 */
public class UrlRoutingWebViewClient extends BaseWebViewClient {

    private FragmentManager fragmentManager;

    public UrlRoutingWebViewClient(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected String getFallbackUrl(Context context) {
        return null;
    }

    @Override
    protected String getDefaultTitle() {
        return null;
    }

    @Override
    protected void onRelativeFailed(Context context, String failedUrl) {
        // do nothing.
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // 自分で捕まえられるもの
        if (UrlRoute.isWebViewControl(uri)) {
            UrlRoute.resolve(uri).handle(view, view.getContext(), uri, fragmentManager);
            // Returning true stops the WebView from loading the custom-scheme URL itself, so the
            // handler's work takes the place of the navigation.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
