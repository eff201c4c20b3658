/*
 * The handle method does nothing. The courseList route is still consumed, because the routing
 * client returns true for every webviewcontrol URI.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

public class NoOpAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        // do nothing.
    }
}
