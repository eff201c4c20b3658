/*
 * Opens home with the first top tab preset, and records the launch source or a plain launcher
 * open.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.common.LauncherPrefs;

import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;

public class AppTopHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        // Tab index 0 is stored before HomeActivity is started.
        LauncherPrefs.setDefaultTopTab(context, 0);
        context.startActivity(HomeActivity.createIntent(context));
        // A null Uri reaches here from DeepLinkRoute.resolve when the intent has no data, and
        // counts as a launcher open; a link with a non-empty from query sends an analytics event
        // instead.
        if (uri != null) {
            String from = uri.getQueryParameter("from");
            if (!TextUtils.isEmpty(from)) {
                Analytics.sendEventWithLabel(context, "連携起動", "アプリTOP", from);
            }
        } else {
            LauncherPrefs.incrementLauncherViewCount(context);
        }
    }
}
