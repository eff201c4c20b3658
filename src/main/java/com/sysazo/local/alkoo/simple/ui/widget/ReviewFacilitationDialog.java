/*
 * Dialog that asks the user for a good, bad or later reaction and stores the choice with the day
 * it was made in a private preference file. onCreateDialog builds the view through createView,
 * which binds the description field and the three click handlers; onDestroyView releases that
 * binding. Each handler saves its Answer first, then does its own action, logs an analytics event
 * and dismisses. hasAnswered reads the stored value back so callers can tell whether GOOD or BAD
 * was ever chosen.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DateFormatType;
import app.common.IntentLauncher;
import app.common.PreferenceUtils;
import app.common.ViewUtils;
import app.store.link.DefaultAppTarget;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.help.HelpActivity;

import java.util.Date;

public class ReviewFacilitationDialog extends SingleDialogFragment {

    @BindView(R.id.review_facilitation_dialog_description)
    TextView mDescriptionView;

    private Unbinder unbinder;

    /**
     * Only GOOD or BAD count: a stored LATER gives false, and so does an absent key, which reads
     * as the empty default and parses to NONE.
     */
    public static boolean hasAnswered(Context context) {
        Answer answer = Answer.parse(PreferenceUtils.getString(context, PREF_NAME, PREF_KEY_ANSWER, ""));
        return answer == Answer.GOOD || answer == Answer.BAD;
    }

    public static ReviewFacilitationDialog newInstance() {
        return new ReviewFacilitationDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createView());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private View createView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_review_facilitation_dialog, null);
        // Binding has to come before the setText below, because mDescriptionView stays null until
        // ButterKnife fills it; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mDescriptionView.setText(getString(R.string.review_facilitation_dialog_promotion_message, getString(R.string.app_name)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs after super.onStart, once the dialog exists, to stretch it to full width; the
            // null checks cover a fragment that has no dialog or window.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.review_facilitation_dialog_good)
    void onGoodClick() {
        // The answer is saved before the default target's URI is opened, so hasAnswered already
        // returns true by the time the user comes back.
        saveAnswer(Answer.GOOD);
        IntentLauncher.openServiceUri(getActivity(), DefaultAppTarget.getDefaultTarget(), null);
        ViewUtils.showCheerToast(getContext(), 2000L);
        Analytics.sendEventWithLabel(getContext(), "レビュー促進", "2.2.0", "いいね！");
        dismiss();
    }

    @OnClick(R.id.review_facilitation_dialog_bad)
    void onBadClick() {
        saveAnswer(Answer.BAD);
        startActivity(HelpActivity.createIntent(getContext()));
        Analytics.sendEventWithLabel(getContext(), "レビュー促進", "2.2.0", "よくない");
        dismiss();
    }

    @OnClick(R.id.review_facilitation_dialog_later_button)
    void onLaterSelected() {
        saveAnswer(Answer.LATER);
        Analytics.sendEventWithLabel(getContext(), "レビュー促進", "2.2.0", "また今度");
        dismiss();
    }

    private enum Answer {
        GOOD, BAD, LATER, NONE;

        /**
         * Matches the exact, case-sensitive constant name, so null, empty or unknown text such as
         * "good" falls through to NONE.
         */
        static Answer parse(String text) {
            for (Answer answer : values()) {
                if (answer.name().equals(text)) {
                    return answer;
                }
            }
            return NONE;
        }
    }

    private void saveAnswer(Answer answer) {
        // Both keys are overwritten on every click, so only the latest answer and its yyyyMMdd day
        // are kept.
        PreferenceUtils.putString(getContext(), PREF_NAME, PREF_KEY_ANSWER, answer.name());
        PreferenceUtils.putString(getContext(), PREF_NAME, PREF_KEY_ANSWER_DATE, DateFormatType.yyyyMMdd.formatDate(new Date()));
    }

    private static final String PREF_NAME = "ReviewFacilitationDialog";
    private static final String PREF_KEY_ANSWER = "PREF_KEY_ANSWER";
    private static final String PREF_KEY_ANSWER_DATE = "PREF_KEY_ANSWER_DATE";
}
