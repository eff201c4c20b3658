/*
 * Shows a two-button dialog whose positive button opens the Google Play page of the Google Play
 * services package. It extends DialogFragment directly, so it does not use the shared tag of
 * SingleDialogFragment.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import app.common.IntentLauncher;
import app.store.link.MarketStore;

import com.sysazo.local.alkoo.simple.R;

public class LocationErrorDialogFragment extends DialogFragment {
    public static LocationErrorDialogFragment newInstance() {
        return new LocationErrorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.googleplayservices_location_error_title);
        builder.setMessage(R.string.googleplayservices_location_error_message);
        builder.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appPackage = "com.google.android.gms";
                // The store prefix and the package name are joined into one URI string; the
                // launcher gets a null referrer.
                Uri uri = Uri.parse(MarketStore.GOOGLE_PLAY.getUriPrefix() + appPackage);
                IntentLauncher.openUriWithReferrer(getActivity(), uri, null);
            }
        });
        // A null listener still dismisses the dialog, as AlertDialog buttons do by default.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();
    }
}
