/*
 * Handles the pickuptop route by starting the course top screen. It ignores the URI, the web view
 * and the fragment manager.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.sysazo.local.alkoo.simple.ui.course.CourseTopActivity;

public class CourseTopAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        context.startActivity(CourseTopActivity.createIntent(context));
    }
}
