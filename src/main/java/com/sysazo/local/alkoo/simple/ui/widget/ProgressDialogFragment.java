/*
 * Shows a progress dialog and forwards its cancellation to the target fragment. The content is a
 * layout inflated in onCreateView, while onCreateDialog supplies only the window, sized to wrap
 * its content and not closed by outside touches.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.local.alkoo.simple.R;

public class ProgressDialogFragment extends SingleDialogFragment {
    public static ProgressDialogFragment newInstance(Fragment targetFragment) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setTargetFragment(targetFragment, -1);
        return dialog;
    }

    /**
     * False before the dialog exists and after it has been dismissed.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The target fragment hears about the cancel only if it implements
        // DialogInterface.OnCancelListener; the -1 request code from newInstance is not read.
        if (getTargetFragment() != null && getTargetFragment() instanceof DialogInterface.OnCancelListener) {
            ((DialogInterface.OnCancelListener) getTargetFragment()).onCancel(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_walking_progress, container, false);
    }
}
