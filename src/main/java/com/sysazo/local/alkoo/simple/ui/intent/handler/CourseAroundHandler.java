/*
 * Opens course search around a point taken from the lat and lon query, or around the device's
 * current location fetched once when either value is missing.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.location.provider.FusedLocationProvider;
import app.location.provider.LocationSource;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.CourseActivity;
import com.sysazo.net.entity.common.CoordinateModel;

public class CourseAroundHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        String latQuery = uri.getQueryParameter("lat");
        String lonQuery = uri.getQueryParameter("lon");

        // Both values must be non-empty; a link with only lat still falls back to the device
        // location.
        if (TextUtils.isEmpty(latQuery) || TextUtils.isEmpty(lonQuery)) {
            FusedLocationProvider source = new FusedLocationProvider(context);

            // The callback runs after handle has returned, outside RelativeActivity's try block,
            // so an unavailable location only shows a toast and opens no screen.
            source.requestLocation(new LocationSource.OneShotCallback() {
                @Override
                public void onUnavailable() {
                    Toast.makeText(context, R.string.cmn_failed_getting_location_message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLocation(NTGeoLocation location) {
                    Intent intent = CourseActivity.createAroundIntent(context, new CoordinateModel(location.getLatitude(), location.getLongitude()));
                    context.startActivity(intent);
                }
            });
        } else {
            // Double.valueOf throws NumberFormatException on text such as lat=abc, and the caller
            // then opens home; numeric values are passed on without any range check.
            double lat = Double.valueOf(latQuery);
            double lon = Double.valueOf(lonQuery);

            context.startActivity(CourseActivity.createAroundIntent(context, new CoordinateModel(lat, lon)));
        }
    }
}
