/*
 * Handles the settinginformation route by building the information page URL and opening it in a
 * new WebViewActivity under the information title.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import app.webpage.PageUrlBuilder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

public class NewsAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        PageUrlBuilder builder = new PageUrlBuilder(context, PageUrlBuilder.PageType.INFORMATION);
        // Passing a title keeps that activity from replacing it with the page's own title.
        context.startActivity(WebViewActivity.createIntentWithTitle(
                context, builder.buildUri().toString(), context.getString(R.string.title_fragment_information)));
    }
}
