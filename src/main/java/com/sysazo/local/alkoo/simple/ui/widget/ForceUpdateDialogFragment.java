/*
 * Shows an update prompt whose only button opens the store listing and then closes the host
 * activity. It extends SingleDialogFragment, so showing it first dismisses another dialog that is
 * showing under the shared tag.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import app.common.IntentLauncher;
import app.store.link.DefaultAppTarget;
import app.store.link.UtmCampaign;

import com.sysazo.local.alkoo.simple.R;

public class ForceUpdateDialogFragment extends SingleDialogFragment {
    public static ForceUpdateDialogFragment newInstance() {
        return new ForceUpdateDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.cmn_force_update);
        builder.setPositiveButton(R.string.cmn_force_update_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The launch comes first, while getActivity still returns the host that finish
                // then closes.
                IntentLauncher.openServiceUri(getActivity(), DefaultAppTarget.getDefaultTarget(), UtmCampaign.ALKOO_FORCE_UPDATE);
                dismiss();
                getActivity().finish();
            }
        });
        return builder.create();
    }
}
