/*
 * Runs the location permission request for RelativeActivity and turns the outcome into a call to
 * one of its three follow-ups: permitted, denied, or the settings dialog.
 * requestLocationPermission and handlePermissionResult are linked by request code 3, which must be
 * the same in both.
 */
package com.sysazo.local.alkoo.simple.ui.intent;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    /**
     * Fine and coarse location are asked for together, and hasSelfPermissions is true only when
     * both are granted.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    static void requestLocationPermission(RelativeActivity activity) {
        // すでに許可済みの場合は完了扱い
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.onLocationPermitted();
        } else {
            // The answer arrives later through RelativeActivity.onRequestPermissionsResult, which
            // passes it to handlePermissionResult.
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 3);
        }
    }

    static void handlePermissionResult(RelativeActivity activity, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored here.
        if (requestCode == 3) {
            // targetSdkVersionが23未満で権限がない場合は拒否扱い
            if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
                activity.onLocationDenied();
            } else {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onLocationPermitted();
                } else {
                    // ここでは拒否が続いた場合に設定アプリへ導線を出す
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                        activity.showLocationSettingsDialog();
                    } else {
                        activity.onLocationDenied();
                    }
                }
            }
        }
    }
}
