/*
 * Walks the user through a three-page mileage tutorial in a dialog that cannot be cancelled, and
 * tells the target fragment when the dialog closes. Each Step holds the resources for one page and
 * links to the next page. showStep copies those resources into the bound views. The right-bottom
 * button advances currentStep until the last page, where it dismisses the dialog instead; skip
 * dismisses from any page. Every press logs an analytics event. onDismiss calls
 * onTutorialDismissed on the target fragment if that fragment implements TutorialDismissListener.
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
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;

public class MileageTutorialDialogFragment extends DialogFragment {

    private enum Step {
        /**
         * The constants are declared last-first so that each one can name its successor, which
         * already exists. THIRD has no next step and shows the start label.
         */
        THIRD(null, R.string.mileage_tutorial_3_title, R.drawable.point_tutorial_03,
                R.string.mileage_tutorial_3_detail, R.drawable.point_flow_03, R.string.start),
        SECOND(THIRD, R.string.mileage_tutorial_2_title, R.drawable.point_tutorial_02,
                R.string.mileage_tutorial_2_detail, R.drawable.point_flow_02, R.string.next),
        FIRST(SECOND, R.string.mileage_tutorial_1_title, R.drawable.point_tutorial_01,
                R.string.mileage_tutorial_1_detail, R.drawable.point_flow_01, R.string.next);

        Step next;
        int titleRes;
        int imageRes;
        int detailRes;
        int progressImageRes;
        int buttonTextRes;

        Step(Step next, int titleRes, int imageRes, int detailRes, int progressImageRes, int buttonTextRes) {
            this.next = next;
            this.titleRes = titleRes;
            this.imageRes = imageRes;
            this.detailRes = detailRes;
            this.progressImageRes = progressImageRes;
            this.buttonTextRes = buttonTextRes;
        }
    }

    @BindView(R.id.dialog_mileage_tutorial_title)
    TextView mTitle;
    @BindView(R.id.dialog_mileage_tutorial_image)
    ImageView mImage;
    @BindView(R.id.dialog_mileage_tutorial_detail)
    TextView mDetail;
    @BindView(R.id.dialog_mileage_tutorial_progress_image)
    ImageView mProgressImage;
    @BindView(R.id.dialog_mileage_tutorial_next)
    TextView mRightBottom;

    private Unbinder unbinder;

    /**
     * Every new fragment starts at FIRST. This field is not written to a Bundle, so a recreated
     * instance begins from the first page.
     */
    private Step currentStep = Step.FIRST;

    private View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_mileage_tutorial, null);
        unbinder = ButterKnife.bind(this, view);
        // The first page is filled in before the view goes to the dialog builder, so the bind call
        // above has to come first.
        showStep(currentStep);
        return view;
    }

    /**
     * The generic bound forces callers to pass a fragment that also implements
     * TutorialDismissListener. It is stored as the target fragment with request code 0.
     */
    public static <F extends Fragment & TutorialDismissListener> MileageTutorialDialogFragment newInstance(F instance) {
        MileageTutorialDialogFragment fragment = new MileageTutorialDialogFragment();
        fragment.setTargetFragment(instance, 0);
        return fragment;
    }

    private void showStep(Step step) {
        mTitle.setText(step.titleRes);
        mImage.setImageResource(step.imageRes);
        mDetail.setText(step.detailRes);
        mProgressImage.setImageResource(step.progressImageRes);
        mRightBottom.setText(step.buttonTextRes);
    }

    @OnClick(R.id.dialog_mileage_tutorial_next)
    void onCLickRightBottom() {
        // Trace: two presses go FIRST to SECOND to THIRD, each logging a "next" event. A third
        // press on THIRD dismisses the dialog and logs "start". Because of this check, the null
        // next of THIRD is never followed.
        if (currentStep == Step.THIRD) {
            dismiss();
            Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージチュートリアル", "はじめる押下");
        } else {
            showStep(currentStep = currentStep.next);
            Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージチュートリアル", "次へ押下");
        }
    }

    @OnClick(R.id.dialog_mileage_tutorial_skip)
    void onClickSkip() {
        dismiss();
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージチュートリアル", "スキップ押下");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(createView());
        Dialog dialog = builder.create();
        // Neither an outside tap nor the back key cancels the dialog, so it closes only through
        // the next button or the skip button.
        dialog.setCanceledOnTouchOutside(false);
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
        if (getTargetFragment() != null && getTargetFragment() instanceof TutorialDismissListener) {
            ((TutorialDismissListener) getTargetFragment()).onTutorialDismissed();
        }
    }

    interface TutorialDismissListener {
        void onTutorialDismissed();
    }
}
