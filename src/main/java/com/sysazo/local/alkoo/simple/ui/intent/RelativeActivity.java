/*
 * Entry activity that makes sure about location permission, then hands the app's stored last
 * intent to DeepLinkRoute and finishes. onCreate starts the initial check service and either
 * routes at once or opens a guide dialog that leads into LocationPermissionHelper. Every
 * permission outcome ends in routeIntent, either directly or once the user leaves the settings
 * dialog. The pending intent is kept on AlkooApplication and cleared after dispatch, so it is
 * handled once.
 */
package com.sysazo.local.alkoo.simple.ui.intent;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import app.common.PermissionUtil;

import com.sysazo.core.AlkooApplication;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;
import com.sysazo.net.service.InitialCheckIntentService;
import com.sysazo.tracking.TrackingAccumulateService;

import permissions.dispatcher.PermissionUtils;

public class RelativeActivity extends BaseNavigationActivity {

    /**
     * Reads the pending intent, dispatches it, and always finishes, even when nothing is pending.
     */
    private void routeIntent() {
        Intent lastIntent = ((AlkooApplication) getApplication()).getLastIntent();
        if (lastIntent != null) {
            try {
                // A push message carries its link as an extra; copying it into the data lets it
                // route exactly like a link.
                if(lastIntent.hasExtra("uri_from_fcm")) {
                    lastIntent.setData(Uri.parse(lastIntent.getStringExtra("uri_from_fcm")));
                }
                DeepLinkRoute.resolve(lastIntent.getData()).handle(this, lastIntent.getData());
            } catch (IllegalArgumentException e) {
                startActivity(HomeActivity.createIntent(this));
            }
            ((AlkooApplication) getApplication()).setLastIntent(null);
        }
        finish();
    }

    private void showLocationGuideDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_location_confirm_guide_dialog_title);
        builder.setMessage(R.string.permission_location_confirm_guide_dialog_message);
        builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocationPermissionHelper.requestLocationPermission(RelativeActivity.this);
            }
        });
        // Not cancelable, so the user must press next, which is the only way into the permission
        // request.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded with the request code so the helper can ignore results that are not its own.
        LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    void onLocationPermitted() {
        // Tracking starts only when both the permission is granted and the app's own location
        // setting is on.
        if (LocationPreference.getInstance(this).isLocationEnabled()) {
            startService(new Intent(RelativeActivity.this, TrackingAccumulateService.class));
        }
        routeIntent();
    }

    void onLocationDenied() {
        // Every denial leads to the settings dialog, where the user either opens settings or
        // continues without permission.
        showLocationSettingsDialog();
    }

    void showLocationSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_location_settings_title);
        builder.setMessage(R.string.permission_location_settings_message);
        builder.setPositiveButton(R.string.permission_open_settings_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 201 is matched in onActivityResult, which runs the permission check
                // again on return.
                startActivityForResult(PermissionUtil.getAppSettingsIntent(RelativeActivity.this), 201);
            }
        });
        builder.setNegativeButton(R.string.permission_open_settings_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continues the link without permission, so handlers still run when location is
                // refused.
                routeIntent();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read; requestLocationPermission rechecks the granted state
        // itself and either proceeds or asks again.
        if (requestCode == 201) {
            LocationPermissionHelper.requestLocationPermission(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(getApplicationContext(), InitialCheckIntentService.class));
        // The same two permissions the helper checks, so a granted state skips the guide dialog
        // and routes at once.
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showLocationGuideDialog();
        } else {
            routeIntent();
        }
    }
}
