/*
 * Shows the lottery "lose" result as an alert dialog. Its single button dismisses the dialog and
 * logs an analytics event. The dialog's view is inflated and bound in onCreateDialog and unbound
 * in onDestroyView. Dismissal is passed on to the host activity when that activity listens for it.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.analytics.Analytics;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

public class LotteryLoseDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    private View createView() {
        // Inflated with a null parent because AlertDialog.Builder attaches the view itself through
        // setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lottery_lose, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public static LotteryLoseDialogFragment newInstance() {
        return new LotteryLoseDialogFragment();
    }

    @OnClick(R.id.dialog_lottery_lose_back_top)
    void onClickBackToTop() {
        dismiss();
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "抽選画面", "はずれのTOPへ戻る押下");
    }

    @Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the fragment-open transition fades in; every other transition falls back to the
        // default animation.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            return AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        } else
            return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(createView());
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in createView, so this relies on onCreateDialog having run
        // first.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss is forwarded to the activity only when it implements OnDismissListener, so
        // hosts that don't implement it are simply skipped.
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
