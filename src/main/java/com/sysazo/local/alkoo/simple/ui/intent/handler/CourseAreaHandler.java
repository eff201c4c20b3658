package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.ui.course.CourseActivity;
import com.sysazo.local.alkoo.simple.ui.course.model.Region;

public class CourseAreaHandler implements UriHandler {
    private Region resolveRegion(Uri uri) {
        String region = uri.getQueryParameter("region");
        if (TextUtils.isEmpty(region)) {
            return Region.TOHOKU;
        }
        return Region.values()[Integer.valueOf(region)];
    }

    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(CourseActivity.createAreaIntent(context, resolveRegion(uri)));
    }
}
