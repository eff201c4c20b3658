/*
 * Asks for confirmation before opening a URI through IntentLauncher, and launches it only from the
 * positive button. newInstance puts the URI in the arguments as a Parcelable, and the click
 * handler reads it back from there.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import app.common.IntentLauncher;

import com.sysazo.local.alkoo.simple.R;

public class OpenBrowserDialogFragment extends SingleDialogFragment {

    public static OpenBrowserDialogFragment newInstance(Uri uri) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_uri", uri);
        final OpenBrowserDialogFragment fragment = new OpenBrowserDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.open_outer_browser_dialog_title);
        builder.setMessage(R.string.open_outer_browser_dialog_message);
        builder.setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read from the arguments at click time rather than captured, so a recreated
                // fragment still finds the URI; it is null if newInstance was bypassed.
                final Uri uri = getArguments().getParcelable("bundle_key_uri");
                IntentLauncher.openUri(getContext(), uri);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();
    }
}
