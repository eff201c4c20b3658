/*
 * Stand-in for Google Play services (location): the library is not served on Maven Central and
 * the GoogleApiClient-era location APIs this app calls are gone. Written from the app's calls only.
 * SettingsApi checks the device's location settings (its LocationManager providers).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Checks whether the device's location settings satisfy some location requests: high accuracy
 * needs the GPS provider on, anything else GPS or network. When they are not satisfied the
 * resolution is the system's location settings screen; when the device lacks the provider, the
 * settings cannot be changed at all.
 */
public class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest locationSettingsRequest) {
        // Decided at once from the LocationManager providers alone, whereas Play services does the
        // check in its own service and also weighs the request's other needs, such as BLE.
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean highAccuracy = false;
        for (LocationRequest request : locationSettingsRequest.getLocationRequests()) {
            highAccuracy |= request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }

        Status status;
        if (highAccuracy && !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || (!highAccuracy && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            status = new Status(CommonStatusCodes.SUCCESS);
        } else {
            // The resolution here opens the system location settings screen, whereas Play services
            // gives a PendingIntent for its own in-app dialog.
            status = new Status(CommonStatusCodes.RESOLUTION_REQUIRED,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
