/*
 * Asks the user to confirm removing a stored home or office spot. On confirm it clears the spot's
 * stored location and name, reports back through onActivityResult to the fragment that opened it,
 * and shows a toast. The spot type travels in the arguments bundle, so a recreated dialog still
 * knows it.
 */
package com.sysazo.local.alkoo.simple.ui.personal.myspot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.SingleDialogFragment;

public class DeleteSpotDialog extends SingleDialogFragment {

    private static final String BUNDLE_KEY_SPOT_TYPE = "bundle_key_spot_type";

    private SpotType spotType;

    /**
     * Stores the target fragment and request code so the result can be sent back; spotType must be
     * non-null because onCreateDialog reads its fields.
     */
    public static DeleteSpotDialog newDeleteDialog(Fragment target, int requestCode, SpotType spotType) {
        DeleteSpotDialog dialog = new DeleteSpotDialog();
        dialog.setTargetFragment(target, requestCode);
        final Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_SPOT_TYPE, spotType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        spotType = (SpotType) getArguments().getSerializable(BUNDLE_KEY_SPOT_TYPE);
        // The spot's display name feeds both the confirm message and the toast.
        final String spotName = getContext().getString(spotType.nameRes);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.settings_my_spot_dialog_delete_message, spotName))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MySpotPrefs.clearSpot(getContext(), spotType);
                        if (getTargetFragment() != null) {
                            // which is BUTTON_POSITIVE here, and its value -1 equals
                            // Activity.RESULT_OK, so the target's RESULT_OK check passes.
                            getTargetFragment().onActivityResult(
                                    getTargetRequestCode(), which, null);
                            // The toast appears only when a target fragment is set, though the
                            // spot is cleared either way.
                            Toast.makeText(getContext(),
                                    getString(R.string.settings_my_spot_toast_delete_message, spotName), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }
}
