/*
 * Shows the one-month-after-launch prompt as an alert dialog built around an inflated layout. Its
 * two buttons each log an analytics event tagged with the ONE_MONTH_PASSED value and close the
 * dialog. The view is created and bound in onCreateDialog, stretched to full width in onStart, and
 * unbound in onDestroyView.
 */
package com.sysazo.local.alkoo.simple.ui.top;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.Analytics;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

public class OneMonthAfterInductionDialog extends DialogFragment {
    private Unbinder unbinder;

    @OnClick(R.id.dialog_one_month_after_induction_unlock)
    void onClickUnlock() {
        Analytics.sendEventWithLabel(getContext(), "\u8d77\u52d5\u6642\u8a98\u5c0e\u6a5f\u80fd", InductionTrigger.ONE_MONTH_PASSED.value, "\u4f1a\u54e1\u767b\u9332\u62bc\u4e0b");
        dismiss();
    }

    @OnClick(R.id.dialog_one_month_after_induction_not_now)
    void onClickNotNow() {
        dismiss();
        Analytics.sendEventWithLabel(getContext(), "\u8d77\u52d5\u6642\u8a98\u5c0e\u6a5f\u80fd", InductionTrigger.ONE_MONTH_PASSED.value, "\u30ad\u30e3\u30f3\u30bb\u30eb");
    }

    private View createView() {
        // Inflated without a parent because the AlertDialog hosts it; the binder is kept for
        // onDestroyView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_one_month_after_induction, null);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    public static DialogFragment newInstance() {
        return new OneMonthAfterInductionDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(createView())
                .create();
        // Taps outside the dialog do not close it, so the buttons are the intended exits.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips resizing when there is no dialog or window; otherwise super.onStart has shown the
        // dialog, and the full-width layout applies to it.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
