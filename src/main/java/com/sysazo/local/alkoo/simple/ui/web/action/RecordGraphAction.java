/*
 * Handles the recordgraph route by opening the record graph for a YearMonth built with no
 * arguments, passing a fixed 2 as the third argument.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import app.common.YearMonth;

import com.sysazo.local.alkoo.simple.ui.record.RecordActivity;

public class RecordGraphAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        context.startActivity(RecordActivity.createGraphIntent(context, new YearMonth(), 2));
    }
}
