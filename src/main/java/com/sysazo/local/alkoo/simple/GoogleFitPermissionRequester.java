/*
 * Requests the permissions GoogleFitConnectActivity needs and turns the outcome into calls back to
 * that activity. Code 0 covers the accounts permission alone, code 1 covers accounts plus activity
 * recognition; when everything is already granted the request is skipped and the client connects
 * directly. handlePermissionResult maps each code's result to connect or to one of the activity's
 * dialogs.
 */
package com.sysazo.local.alkoo.simple;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GoogleFitPermissionRequester {

    private static final String[] accountPermissions = new String[ ]{
            Manifest.permission.GET_ACCOUNTS,
    };

    private static final String[] fitnessPermissions = new String[ ]{
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACTIVITY_RECOGNITION,
    };

    static void requestAccountPermissions(GoogleFitConnectActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, accountPermissions)) {
            activity.connectAccountClient();
        } else {
            ActivityCompat.requestPermissions(activity, accountPermissions, 0);
        }
    }

    static void requestFitnessPermissions(GoogleFitConnectActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, fitnessPermissions)) {
            activity.connectFitnessClient();
        } else {
            ActivityCompat.requestPermissions(activity, fitnessPermissions, 1);
        }
    }

    /**
     * For apps targeting below API 23 the current permission state decides before grantResults are
     * looked at. verifyPermissions needs every entry granted. On denial both branches of each path
     * end in the same dialog: showPermissionDialog for code 0 and showSettingsDialog for code 1.
     * Any other request code is ignored.
     */
    static void handlePermissionResult(GoogleFitConnectActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (activity.getApplicationInfo().targetSdkVersion < 23) {
                if (!PermissionUtils.hasSelfPermissions(activity, accountPermissions)) {
                    activity.onAccountPermissionRejected();
                    return;
                }
            }

            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.connectAccountClient();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, accountPermissions)) {
                    activity.showPermissionDialog();
                } else {
                    activity.onAccountPermissionRejected();
                }
            }
        } else if (requestCode == 1) {
            if (activity.getApplicationInfo().targetSdkVersion < 23) {
                if (!PermissionUtils.hasSelfPermissions(activity, fitnessPermissions)) {
                    activity.onFitnessPermissionRejected();
                    return;
                }
            }

            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.connectFitnessClient();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, fitnessPermissions)) {
                    activity.showSettingsDialog();
                } else {
                    activity.onFitnessPermissionRejected();
                }
            }
        }
    }

}
