/*
 * Handles the device/locationSettings route by opening the system location source settings screen
 * with a bare action intent that carries no data from the URI.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

public class LocationSettingsAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        Intent intent = new Intent()
                .setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
