/*
 * A dialog that cannot be cancelled asks the user to turn location on, offering a skip button and
 * a button that opens settings. Either button dismisses it, and onDismiss then notifies the target
 * fragment through GpsOnDialogListener; the mileage top fragment uses that call to reload.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.HtmlUtils;
import app.common.IntentLauncher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

public class PleaseGpsOnDialogFragment extends DialogFragment {
    /**
     * Implemented by the fragment that should act once the dialog closes, whichever button was
     * pressed.
     */
    interface GpsOnDialogListener {
        void onGpsOnDialogDismissed();
    }

    private Unbinder unbinder;
    @BindView(R.id.dialog_please_gps_on_message) TextView mMessage;

    private View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_please_gps_on, null);
        unbinder = ButterKnife.bind(this, view);

        // Parsed as HTML so the string resource can carry markup.
        mMessage.setText(HtmlUtils.fromHtml(getString(R.string.mileage_please_gps_on_message)));
        return view;
    }

    /**
     * The generic bound requires the listener to be a Fragment that implements the interface. It
     * is stored as the target fragment, which the fragment manager restores with the dialog.
     */
    public static <F extends Fragment & GpsOnDialogListener> PleaseGpsOnDialogFragment newInstance(F listener) {
        PleaseGpsOnDialogFragment dialogFragment = new PleaseGpsOnDialogFragment();
        dialogFragment.setTargetFragment(listener, 0);
        return dialogFragment;
    }

    @OnClick(R.id.dialog_please_gps_on_skip)
    void onClickSkip() {
        dismiss();
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "GPSをオンにしてくださいダイアログ", "スキップ押下");
    }

    @OnClick(R.id.dialog_please_gps_on_do_setting)
    void onClickDoSetting() {
        // Settings open before dismiss, so the listener's reload runs while the user is away in
        // settings.
        IntentLauncher.openSettings(getContext());
        dismiss();
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "GPSをオンにしてくださいダイアログ", "設定押下");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(createContentView());

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Together with the outside-touch setting, this means only the two buttons can close the
        // dialog.
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The instanceof check also rejects a null target, so a dialog without a listener simply
        // closes.
        if (getTargetFragment() != null && getTargetFragment() instanceof GpsOnDialogListener) {
            ((GpsOnDialogListener) getTargetFragment()).onGpsOnDialogDismissed();
        }
    }
}
