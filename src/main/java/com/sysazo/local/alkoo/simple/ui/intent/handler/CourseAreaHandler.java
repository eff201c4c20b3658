/*
 * Opens the course area screen for a region picked by position from the region query.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.ui.course.CourseActivity;
import com.sysazo.local.alkoo.simple.ui.course.model.Region;

public class CourseAreaHandler implements UriHandler {
    /**
     * Missing or empty gives TOHOKU. Otherwise the value indexes Region.values() in declaration
     * order: region=0 picks the first constant, an out-of-range value throws, and a non-numeric
     * value makes Integer.valueOf throw NumberFormatException, so RelativeActivity opens home.
     */
    private Region resolveRegion(Uri uri) {
        String region = uri.getQueryParameter("region");
        if (TextUtils.isEmpty(region)) {
            return Region.TOHOKU;
        }
        int index = Integer.valueOf(region);
        Region[] regions = Region.values();
        if (index < 0 || index >= regions.length) {
            throw new IllegalArgumentException("Unknown region: " + region);
        }
        return regions[index];
    }

    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(CourseActivity.createAreaIntent(context, resolveRegion(uri)));
    }
}
