/*
 * Asks the user for a target step count in a dialog whose text field is prefilled from the stored
 * setting, and hands the number to the fragment that created it. create sets that fragment as the
 * target and onAttach resolves it as the StepInputListener. The OK button then parses the text and
 * calls onStepEntered; range checks are left to the listener.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.userinformation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.common.ViewUtils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;

public class StepInputDialogFragment extends DialogFragment {

    /**
     * Resolved in onAttach from the target fragment; it stays null if the target does not
     * implement the interface.
     */
    private StepInputListener listener;
    private EditText stepInput;

    private View createContentView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View contentView = inflater.inflate(R.layout.dialog_step_input, null);

        stepInput = (EditText) contentView.findViewById(R.id.dialog_step_input_edit);
        // Prefilled from a fresh PersonalPreferences read, so the field shows the value currently
        // saved.
        stepInput.setText(String.valueOf(new PersonalPreferences(getContext()).getTargetStep()));
        // Puts the cursor after the last digit, so typing appends to the existing value.
        stepInput.setSelection(stepInput.getText().length());
        ViewUtils.showKeyboardDelayed(stepInput, getContext(), 100);

        return contentView;
    }

    /* package */ interface StepInputListener {
        void onStepEntered(int enteredStepNum);
    }

    /**
     * The bound F extends Fragment & StepInputListener makes the compiler reject a target that
     * cannot receive the result.
     */
    public static <F extends Fragment & StepInputListener> StepInputDialogFragment create(F fragment) {
        final StepInputDialogFragment dialog = new StepInputDialogFragment();
        dialog.setTargetFragment(fragment, 1);
        return dialog;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        // Looked up here rather than kept from create, so the listener is found again whenever the
        // dialog is attached to a host.
        if (getTargetFragment() instanceof StepInputListener) {
            listener = (StepInputListener) getTargetFragment();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.user_information_targetStep);
        builder.setView(createContentView());
        builder.setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                // An empty field closes the dialog without calling the listener. Text that is not
                // a valid int makes parseInt throw NumberFormatException.
                if (TextUtils.isEmpty(stepInput.getText())) {
                    return;
                }
                listener.onStepEntered(Integer.parseInt(String.valueOf(stepInput.getText())));
            }
        });
        // Cancel only closes the dialog; the saved target step stays as it was.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                // nop
            }
        });
        return builder.create();
    }

}
