/*
 * Opens the record graph for the current year and month and sends a linked-launch analytics event.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.analytics.Analytics;
import app.common.YearMonth;

import com.sysazo.local.alkoo.simple.ui.record.RecordActivity;

public class RecordGraphHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        // The link's parameters are never read, so every graph link opens the same view.
        Intent intent = RecordActivity.createGraphIntent(context, new YearMonth(), 2);
        context.startActivity(intent);
        Analytics.sendEventWithLabel(context, "連携起動","記録グラフ", null);
    }
}
