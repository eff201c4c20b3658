/*
 * Shows a non-cancelable alert whose message comes from the LayerDataError given to newInstance.
 * The error is stored in the fragment arguments and read back in onCreateDialog. Pressing OK
 * switches the map display mode back to NORMAL through the host's lifecycle manager, and menu or
 * search key presses are swallowed while the alert is up.
 */
package com.sysazo.map.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import app.common.ViewUtils;
import app.map.nav.MapOverlayType;

import com.sysazo.local.alkoo.simple.R;

/**
 * レイヤーのデータ取得エラーを表示するダイアログ
 */
public class ChangeLayerDialogFragment extends MapDialogFragment {

    /**
     * Each constant carries the string resource used as the alert message; onCreateDialog calls
     * getMessageResId on the constant read back from the arguments.
     */
    public enum LayerDataError {
        RAINFALL(R.string.map_dialog_weather_data_error),
        ELEVATION(R.string.map_dialog_elevation_data_error);
        private int messageResId;
        LayerDataError(int messageResId) {
            this.messageResId = messageResId;
        }
        public int getMessageResId() {
            return messageResId;
        }
    }

    public static ChangeLayerDialogFragment newInstance(final LayerDataError layerError) {
        final ChangeLayerDialogFragment instance = new ChangeLayerDialogFragment();
        final Bundle bundle = new Bundle();
        // Arguments survive fragment recreation, so the error is read back from here in
        // onCreateDialog rather than kept in a field; the key must match the one used there.
        bundle.putSerializable("BUNDLE_KEY_CHANGE_LAYER", layerError);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // If the fragment was created without newInstance, getArguments returns null and this line
        // throws.
        final LayerDataError layerError = (LayerDataError)getArguments().getSerializable("BUNDLE_KEY_CHANGE_LAYER");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.cmn_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // OK is the only way out of this dialog, and it always resets the mode to
                        // NORMAL, whichever layer failed.
                        getMapController().getLifecycleManager().setDisplayMode(MapOverlayType.NORMAL);
                    }
                })
                .setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                        // 該当するキー入力はここで消費する
                        if (ViewUtils.isMenuOrSearchKey(keyCode)) {
                            // Returning true marks the key as handled, so the dialog takes no
                            // default action for it; every other key, including back, returns
                            // false.
                            return true;
                        }
                        return false;
                    }
                });

        builder.setMessage(layerError.getMessageResId());
        // Set on the fragment rather than the builder, so back presses and outside touches do not
        // close the dialog.
        setCancelable(false);
        return builder.create();
    }
}
