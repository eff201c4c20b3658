/*
 * Opens the daily record screen for the date query, or for today, and sends a linked-launch
 * analytics event.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.common.DateFormatType;
import app.common.DateUtils;

import com.sysazo.local.alkoo.simple.ui.record.RecordActivity;

import java.util.Date;

public class RecordDetailHandler implements UriHandler {
    /**
     * The date query is parsed in year, month, day order with no separators; an absent or empty
     * value gives the current moment.
     */
    private Date resolveDate(Uri uri) {
        String query = uri.getQueryParameter("date");
        if (TextUtils.isEmpty(query)) {
            return new Date();
        }

        return DateUtils.parseDate(query, DateFormatType.yyyyMMdd);
    }

    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        Intent intent = RecordActivity.createIntent(context, resolveDate(uri));
        context.startActivity(intent);
        // The event is sent only after startActivity returns, so an exception thrown while
        // resolving the date or starting the screen skips it.
        Analytics.sendEventWithLabel(context, "連携起動","記録詳細", null);
    }
}
