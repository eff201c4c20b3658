/*
 * Shows a notice about the service ending, with content that switches on a fixed closing moment.
 * Before that moment, the texts describe the coming close and the skip and migration buttons show
 * while the store button is hidden; after it, the after-close texts show, skip and migration are
 * hidden and the store button remains. ButterKnife.bind wires the click handlers through the view
 * binding class, and each handler either continues into the app, opens the store listing or shows
 * a server page.
 */
package com.sysazo.local.alkoo.simple.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.common.LauncherPrefs;
import app.common.PreferenceUtils;
import app.server.ServerUrls;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.local.alkoo.simple.GoogleFitConnectActivity;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.initiallaunch.BasicTutorialActivity;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * サービス終了画面
 */
public class ServiceCloseActivity extends AppCompatActivity {

    public static Intent createIntent(final Context context) {
        return new Intent(context, ServiceCloseActivity.class);
    }

    /**
     * サービス終了しているかの判定
     *
     * @return true:サービス終了している
     */
    private boolean isServiceClosed() {
        // Compares epoch milliseconds against a moment set in the device's default time zone; the
        // calendar keeps the current seconds and milliseconds, and the test is strictly after.
        final Date now = new Date();
        final Calendar closingTime = Calendar.getInstance();
        closingTime.set(2022, 0, 24, 0, 0);
        return now.getTime() > closingTime.getTime().getTime();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_close);
        // Binding follows setContentView so the button views it looks up already exist.
        ButterKnife.bind(this);

        // サービス終了状態で画面の表示を変更
        if (isServiceClosed()) {
            ((TextView) findViewById(R.id.content_warn)).setText(R.string.service_close_content_warn_after_close);
            ((TextView) findViewById(R.id.content_message)).setText(R.string.service_close_content_after_close);

            findViewById(R.id.skip).setVisibility(View.GONE);
            findViewById(R.id.migration).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.content_warn)).setText(R.string.service_close_content_warn);
            ((TextView) findViewById(R.id.content_message)).setText(R.string.service_close_content);

            findViewById(R.id.store).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.skip)
    void onClickSkipButton() {
        Intent intent;
        // A missing value counts as true, so the user goes to the tutorial after the saved version
        // code is reset; otherwise the flow continues to GoogleFitConnectActivity.
        if (PreferenceUtils.getBoolean(this, "preference_tutorial", "is_show_tutorial", true)) {
            LauncherPrefs.resetSavedVersionCode(this);
            intent = BasicTutorialActivity.createIntent(this);
        } else {
            intent = new Intent(this, GoogleFitConnectActivity.class);
        }
        startActivity(intent);
        // Finishing removes this notice from the back stack, so Back does not return to it.
        finish();
    }

    @OnClick(R.id.store)
    void onClickStoreButton() {
        try {
            // The store app URI is tried first; when no app can handle it,
            // ActivityNotFoundException falls back to the web store page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sysazo.local.alkoo")));
        } catch (final ActivityNotFoundException ignore) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sysazo.local.alkoo")));
        }
    }

    @OnClick(R.id.migration)
    void onClickMigrationButton() {
        openWebPage("android_walking/html/simple/account/inheritance");
    }

    @OnClick(R.id.unsubscribe)
    void onClickUnsubscribeButton() {
        openWebPage("android_walking/html/simple/account/cancel");
    }

    @OnClick(R.id.support)
    void onClickSupportButton() {
        openWebPage("android_walking/html/faq/get");
    }

    private void openWebPage(final String url) {
        // The path is appended directly to the server base URL, with no separator added between
        // them.
        final String uri = ServerUrls.getAwsBaseUrl(this) + url;
        final Intent intent = WebViewActivity.createIntentWithTopButton(this, uri, null, false);
        startActivity(intent);
    }

}
