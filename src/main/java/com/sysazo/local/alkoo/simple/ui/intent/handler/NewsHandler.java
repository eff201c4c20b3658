/*
 * Opens the information page in the in-app web view. The URL is built by PageUrlBuilder for the
 * INFORMATION page type, the information string is used as the title, and the link's own query is
 * ignored.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;

import app.webpage.PageUrlBuilder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

public class NewsHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        PageUrlBuilder builder = new  PageUrlBuilder(context, PageUrlBuilder.PageType.INFORMATION);
        context.startActivity(WebViewActivity.createIntentWithTitle(context, builder.buildUri().toString(), context.getString(R.string.title_fragment_information)));
    }
}
