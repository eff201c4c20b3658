/*
 * Sets up the app's WebView. Every load skips the cache, JavaScript is switched on in a posted
 * runnable, and the base view gets extra request headers built for the server's base URL.
 */
package com.sysazo.local.alkoo.simple.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import app.server.RequestHeaders;
import app.server.ServerUrls;
import app.core.webview.base.BaseWebView;

import java.util.Map;

public class AlkooWebView extends BaseWebView {
    public AlkooWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    @Override
    protected Map<String, String> getExtraHeaders(Context context) {
        // The headers are rebuilt from the context on every call, so they follow the current base
        // URL instead of a value fixed when the view was created.
        return RequestHeaders.getHeaders(context, ServerUrls.getBaseUrl(context));
    }

    /**
     * ウェブ通信の種々の設定をする。
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configure() {
        WebSettings webSettings = getSettings();
        // キャッシュは使わないようにする。
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // javascriptの有効化の設定をする。
        post(new Runnable() {
            @Override
            public void run() {
                getSettings().setJavaScriptEnabled(true);
                getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            }
        });
    }
}
