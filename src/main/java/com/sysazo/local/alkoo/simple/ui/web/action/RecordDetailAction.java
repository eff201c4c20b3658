/*
 * Opens the record screen for the day in the date query parameter, read in yyyyMMdd form. When
 * that parameter is missing or empty, it uses the current moment.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.WebView;

import app.common.DateFormatType;
import app.common.DateUtils;

import com.sysazo.local.alkoo.simple.ui.record.RecordActivity;

import java.util.Date;

public class RecordDetailAction implements UrlActionHandler {
    /**
     * 設定されている日付を取得する。
     * もし、未設定の場合は現在日時を設定する。
     */
    private Date getDate(Uri uri) {
        String urlDate = uri.getQueryParameter("date");
        if (TextUtils.isEmpty(urlDate)) {
            return new Date();
        }
        // Whatever parseDate returns for a malformed value is passed unchanged to RecordActivity.
        return DateUtils.parseDate(urlDate, DateFormatType.yyyyMMdd);
    }

    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        context.startActivity(RecordActivity.createIntent(context, getDate(uri)));
    }
}
