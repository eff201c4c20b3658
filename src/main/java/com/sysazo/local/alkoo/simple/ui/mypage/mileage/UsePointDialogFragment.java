/*
 * Asks the user to confirm spending points on a lottery, showing the current points, the cost and
 * the balance afterwards. newInstance stores both numbers in the arguments. onCreateDialog logs a
 * display event and builds the view. The start button opens LotteryActivity, with a scene
 * transition on Lollipop and later, and then dismisses the dialog.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DistanceFormatter;
import app.common.HtmlTextUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

public class UsePointDialogFragment extends DialogFragment {

    @BindView(R.id.dialog_use_point_now)
    TextView mNowPoint;
    @BindView(R.id.dialog_use_point_after)
    TextView mAfterPoint;
    @BindView(R.id.dialog_use_point_use)
    TextView mUsePoint;

    private Unbinder unbinder;

    private View createView() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_use_point, null);
        unbinder = ButterKnife.bind(this, view);

        // A missing argument reads as 0 through Bundle.getInt.
        final int nowPoint = getArguments().getInt("ARG_NOW_POINT");
        final int cost = getArguments().getInt("ARG_LOTTERY_COST");

        mNowPoint.setText(DistanceFormatter.formatWithCommas(nowPoint));
        // Example: nowPoint 1200 and cost 500 give an after value of 700, formatted by
        // DistanceFormatter.formatWithCommas.
        mAfterPoint.setText(DistanceFormatter.formatWithCommas(nowPoint - cost));
        // The cost is shown through the points string resource rather than comma formatting.
        mUsePoint.setText(getString(R.string.mileage_x_pt, cost));

        return view;
    }

    public static UsePointDialogFragment newInstance(int nowPoint, int cost) {
        final Bundle bundle = new Bundle();
        bundle.putInt("ARG_NOW_POINT", nowPoint);
        bundle.putInt("ARG_LOTTERY_COST", cost);

        final UsePointDialogFragment fragment = new UsePointDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.dialog_use_point_cancel)
    void onClickCancel() {
        dismiss();
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "抽選前確認画面", "やめる押下");
    }

    @OnClick(R.id.dialog_use_point_start)
    void onClickStart() {
        // Scene transitions need Lollipop or later, which is what this check guards.
        if (HtmlTextUtil.isLollipopOrLater()) {
            startActivity(LotteryActivity.createIntent(getContext()), ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
        } else {
            startActivity(LotteryActivity.createIntent(getContext()));
        }
        // The activity is started before dismiss, while the fragment still has its context and
        // activity.
        dismiss();
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "抽選前確認画面", "はじめる押下");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Logs a display event each time the dialog is built, including after recreation.
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "抽選前確認画面", "表示");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(createView());
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder is set in createView, which onCreateDialog calls.
        unbinder.unbind();
    }
}
