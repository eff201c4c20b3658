/*
 * Shows every instance under one shared tag, after first dismissing a dialog that is showing under
 * that tag.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SingleDialogFragment extends DialogFragment {
    private static final String TAG = SingleDialogFragment.class.getSimpleName();

    private static void dismissExisting(FragmentManager manager) {
        final SingleDialogFragment existing = (SingleDialogFragment) manager.findFragmentByTag(TAG);
        if (existing == null) {
            return;
        }

        final Dialog dialog = existing.getDialog();
        // A fragment whose dialog is not showing is left in place and not dismissed.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }

        existing.dismiss();
    }

    /**
     * The dismissal and the new show are both fragment transactions, committed in this order.
     */
    public void showSingle(FragmentManager manager) {
        dismissExisting(manager);
        super.show(manager, TAG);
    }

    // The given tag is ignored; the dialog is always shown under the shared tag
    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag) {
        showSingle(manager);
    }
}
