/*
 * Opens the record top screen and sends a linked-launch analytics event; the link's query is not
 * read.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;

import app.analytics.Analytics;

import com.sysazo.local.alkoo.simple.ui.record.RecordTopActivity;

public class RecordSummaryHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(RecordTopActivity.createIntent(context));
        Analytics.sendEventWithLabel(context, "連携起動","記録一覧", null);
    }
}
