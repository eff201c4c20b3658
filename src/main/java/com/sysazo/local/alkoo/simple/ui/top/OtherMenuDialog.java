/*
 * Shows a list dialog of extra menu items and hands the chosen item to the host activity. The item
 * list is a typed array picked by plan type. On a tap the same array is read again to turn the row
 * position into a string resource id, which selects the OtherMenuCallback method to call.
 */
package com.sysazo.local.alkoo.simple.ui.top;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.sysazo.core.PlanStatus;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.SingleDialogFragment;

public class OtherMenuDialog extends SingleDialogFragment {

    /**
     * The host activity must implement this; the dialog casts getActivity() to it when an item is
     * tapped.
     */
    interface OtherMenuCallback {
        void openUsage();

        void openMileage();

        void openCorner();

        void openAccount();

        void openHelp();
    }

    public static OtherMenuDialog newInstance() {
        return new OtherMenuDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final int arrayRes;
        // Free-plan users get the free item array, every other plan the member array.
        if (PlanStatus.getPlan() == PlanStatus.PlanType.FREE) {
            arrayRes = R.array.senior_other_menu_dialog_free;
        } else {
            arrayRes = R.array.senior_other_menu_dialog_member;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(arrayRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                // Reads the same array the rows came from, so the index maps to the string id that
                // labeled that row; if row 0 holds home_menu_usage, tapping it calls openUsage.
                final TypedArray array = getResources().obtainTypedArray(arrayRes);
                // A row without a resource id yields 0, which matches no case and does nothing.
                final int maskRes = array.getResourceId(index, 0);
                array.recycle();

                // The cast throws ClassCastException if the host does not implement the callback;
                // a dialog with no activity returns early.
                final OtherMenuCallback callback = (OtherMenuCallback) getActivity();
                if (callback == null) {
                    return;
                }

                switch (maskRes) {
                    case R.string.home_menu_usage:
                        callback.openUsage();
                        break;
                    case R.string.home_menu_mileage:
                        callback.openMileage();
                        break;
                    case R.string.suggest_corner:
                        callback.openCorner();
                        break;
                    // Both account labels lead to openAccount.
                    case R.string.home_menu_account_confirmation:
                    case R.string.home_menu_register_restore:
                        callback.openAccount();
                        break;
                    case R.string.home_menu_help:
                        callback.openHelp();
                        break;
                }
            }
        });

        return builder.create();
    }
}
