/*
 * Handles a web page action by opening the app's system settings screen, using only the context
 * and ignoring the web view, uri and fragment manager it is given.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import app.common.PermissionUtil;

public class AppDetailAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        // getAppSettingsIntent answers null when no settings screen resolves.
        Intent intent = PermissionUtil.getAppSettingsIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
