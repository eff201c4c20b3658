/*
 * Lets the user name a home or office spot and registers it at the map's current center. The name
 * field starts with the stored or default name, and the register button follows the field's
 * validity as the user types. The keyboard's action key registers directly when the name is valid.
 * Saving writes the location and name to preferences, posts a MapEvent and sends RESULT_OK to the
 * target fragment.
 */
package com.sysazo.local.alkoo.simple.ui.personal.myspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.common.HtmlUtils;
import app.common.ViewUtils;
import app.events.EventBusHelper;
import app.events.model.MapEvent;
import app.mapcontrol.MapControl;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.SingleDialogFragment;

public class EditSpotDialog extends SingleDialogFragment {

    private static final String BUNDLE_KEY_SPOT_TYPE = "bundle_key_spot_type";

    private SpotType spotType;

    /**
     * The target fragment and request code carry the result back; spotType must be non-null
     * because onCreateDialog reads its fields.
     */
    public static EditSpotDialog newEditDialog(Fragment target, int requestCode, SpotType spotType) {
        EditSpotDialog dialog = new EditSpotDialog();
        dialog.setTargetFragment(target, requestCode);
        final Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_SPOT_TYPE, spotType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        spotType = (SpotType) getArguments().getSerializable(BUNDLE_KEY_SPOT_TYPE);
        final View editView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_user_settings_my_spot_edit, null);
        final EditText nameEdit = (EditText) editView.findViewById(R.id.dialog_user_settings_my_spot_edit_name);
        // getName never returns null because it falls back to the spot's default name, so length()
        // is safe and the caret lands at the end.
        final String savedName = MySpotPrefs.getName(getContext(), spotType);
        nameEdit.setText(savedName);
        nameEdit.setSelection(savedName.length());
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.settings_my_spot_dialog_edit_message, getString(spotType.nameRes)))
                .setView(editView)
                .setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSpotName(nameEdit);
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
        // The watcher is added after setText, so the initial name does not trigger it, and the
        // positive button starts in its default enabled state.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getButton returns the button only once the dialog is shown; typing is possible
                // only then, so the button is present here.
                final Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setEnabled(isValidName(s.toString()));
            }
        });
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An invalid name returns false, so the editor keeps its default handling and the
                // dialog stays open.
                if (isValidName(String.valueOf(v.getText()))) {
                    ViewUtils.hideKeyboard(getContext(), nameEdit);
                    saveSpotName(nameEdit);
                    // Unlike the dialog buttons, the editor action does not close the dialog by
                    // itself, so dismiss is called here.
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    private void saveSpotName(EditText edit) {
        // Without a MapControl, nothing is stored and no MapEvent is posted.
        final MapControl mapControl = MapControl.fromActivity(getActivity());
        if (mapControl != null) {
            final NTGeoLocation center = mapControl.getCenter();
            // The current map center becomes the spot's location, saved together with the typed
            // name.
            MySpotPrefs.saveSpot(getContext(), spotType, center, edit.getText().toString());
            // Posted after the save, so subscribers read the new values.
            EventBusHelper.postEvent(new MapEvent());
        }

        if (getTargetFragment() != null) {
            // RESULT_OK lets the target fragment finish the flow.
            getTargetFragment().onActivityResult(
                    getTargetRequestCode(), Activity.RESULT_OK, null);
            Toast.makeText(getContext(),
                    getString(R.string.settings_my_spot_dialog_register_message, getContext().getString(spotType.nameRes)), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Rejects empty text and anything HtmlUtils.isInvalidInput flags; for example, "" fails the
     * first check, and a non-empty name passes only if that helper returns false.
     */
    private boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && !HtmlUtils.isInvalidInput(name);
    }

}
