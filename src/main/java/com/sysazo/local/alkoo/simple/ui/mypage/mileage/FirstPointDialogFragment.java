/*
 * Shows a one-off dialog whose message is a string resource formatted with a party-popper emoji,
 * and tells the fragment that opened it when the dialog closes. newInstance stores the caller as
 * the target fragment. onCreateDialog wraps the inflated message view in an AlertDialog. onDismiss
 * calls the target's onDismissed only if the target implements DismissListener.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.common.Emoji;

import com.sysazo.local.alkoo.simple.R;

public class FirstPointDialogFragment extends DialogFragment {

    /**
     * Callback that the opening fragment implements to learn that this dialog has been closed.
     */
    interface DismissListener {
        void onDismissed();
    }

    private View createView() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_point_got, null, false);
        final TextView message = (TextView) view.findViewById(R.id.dialog_first_point_get_message);
        // The emoji string fills the single format argument of the resource text.
        message.setText(getString(R.string.mileage_first_point_get, Emoji.PARTY_POPPER.getEmojiString()));
        return view;
    }

    /**
     * The intersection bound makes the compiler accept only a caller that is both a Fragment and a
     * DismissListener; the request code 0 is never read here.
     */
    public static <F extends Fragment & DismissListener> FirstPointDialogFragment newInstance(final F fragment) {
        final FirstPointDialogFragment instance = new FirstPointDialogFragment();
        instance.setTargetFragment(fragment, 0);
        return instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(createView());
        return builder.create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // With no target, or a target without the interface, dismissing does nothing beyond the
        // default behaviour.
        if (getTargetFragment() != null && getTargetFragment() instanceof DismissListener)
            ((DismissListener) getTargetFragment()).onDismissed();
    }
}
