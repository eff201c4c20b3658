/*
 * Shows one URL in an AlkooWebView. Callers build the intent with a static factory, which stores
 * the URL, an optional title and an optional up-button flag as extras. onCreate binds the views,
 * applies the title, installs the routing and chrome clients and then loads the URL. Page
 * callbacks drive a spinner and can supply a title, and a load error swaps in a bundled error
 * page. The back key walks WebView history until the first error.
 */
package com.sysazo.local.alkoo.simple.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.store.link.DefaultAppTarget;
import app.store.link.UtmCampaign;
import app.common.IntentLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment;

public class WebViewActivity extends BaseNavigationActivity implements ConfirmDialogFragment.AlertDialogCallback {

    /**
     * Matches the request code that FallbackAction gives its confirm dialog, so onButtonClicked
     * can pick out that dialog's result.
     */
    private static final int REQUEST_ERROR_EXIT = 100;
    private static final String EXTRA_TOP_BUTTON_ENABLE = "intent_key_top_button_enable";

    @BindView(R.id.webview)
    AlkooWebView mWebView;
    @BindView(R.id.loading_spinner)
    ProgressBar mProgress;

    /**
     * Set on the first load error and never cleared. After that, the back key no longer walks
     * WebView history.
     */
    private boolean hasLoadError = false;

    public static Intent createIntent(Context context, String url) {
        // A null title lets onPageFinished take the title from the loaded page.
        return createIntentWithTitle(context, url, null);
    }

    public static Intent createIntentWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_key_url", url);
        intent.putExtra("intent_key_title", title);
        return intent;
    }

    public static Intent createIntentWithTopButton(Context context, String url, String title, boolean enable) {
        return createIntentWithTitle(context, url, title).putExtra(EXTRA_TOP_BUTTON_ENABLE, enable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        applyTitle();
        // The clients are installed before the load, so the first page already goes through the
        // routing client.
        setupWebViews();
        loadUrl(getIntent().getStringExtra("intent_key_url"));
    }

    // post経由でURLをロードする。
    private void loadUrl(final String url) {
        // Posting on the same view queues the load behind the runnable that AlkooWebView's
        // constructor posted to enable JavaScript, so the first page loads with scripts on.
        mWebView.post(new Runnable() {
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Defaults to true, so the up button is hidden only when createIntentWithTopButton was
            // called with enable set to false.
            boolean topButtonEnable = getIntent().getExtras().getBoolean(EXTRA_TOP_BUTTON_ENABLE, true);
            if (!topButtonEnable) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    private void applyTitle() {
        setTitle(getIntent().getStringExtra("intent_key_title"));
    }

    private void setupWebViews() {
        mWebView.setWebViewClient(new UrlRoutingWebViewClient(getSupportFragmentManager()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // タイトルが指定されていないときは、WebViewからタイトルを取得してくる。
                if (TextUtils.isEmpty(getIntent().getStringExtra("intent_key_title"))
                        && !TextUtils.isEmpty(view.getTitle())) {
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(view.getTitle());
                    }
                }
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 404.htmlを表示させる。
                hasLoadError = true;
                // The error flag is recorded before the asset page loads, so back then falls to
                // the activity instead of returning to the failed URL.
                mWebView.loadUrl("file:///android_asset/404.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new AlkooWebChromeClient(getSupportFragmentManager()));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With history and no error, back goes one page back and the event is consumed. Otherwise
        // the inherited handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // ロードエラーが発生しているときは、WebViewの履歴を戻らない。
            if (mWebView != null && mWebView.canGoBack() && !hasLoadError) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onButtonClicked(int requestCode, int resultCode) {
        if (requestCode == REQUEST_ERROR_EXIT) {
            if (resultCode == RESULT_OK) {
                // On a RESULT_OK answer to the fallback dialog, opens the default service target
                // tagged with the relative-fail campaign.
                IntentLauncher.openServiceUri(this, DefaultAppTarget.getDefaultTarget(), UtmCampaign.ALKOO_RELATIVE_FAIL);
            }
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        // do nothing.
    }
}
