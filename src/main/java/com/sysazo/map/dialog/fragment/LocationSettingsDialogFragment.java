/*
 * Asks the user to turn on location and, on OK, opens the system location source settings screen;
 * Cancel, back or an outside touch only closes the dialog.
 */
package com.sysazo.map.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.sysazo.local.alkoo.simple.R;

/**
 * 位置情報設定へ誘導するダイアログ。
 */
public class LocationSettingsDialogFragment extends MapDialogFragment {

    public static LocationSettingsDialogFragment newInstance() {
        return new LocationSettingsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.map_dialog_gps_invalidity_message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // ACTION_LOCATION_SOURCE_SETTINGS opens the platform screen listing location
                // providers; it is started from the host activity.
                final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                getActivity().startActivity(intent);
            }
        });
        // A null listener means Cancel only closes the dialog and nothing else happens.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setCancelable(true);
        return builder.create();
    }
}
