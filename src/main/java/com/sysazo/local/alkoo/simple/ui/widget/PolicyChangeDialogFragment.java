/*
 * Shows a dialog asking the user to agree to changed terms of service, privacy policy or both.
 * createInstance stores two flags in the arguments, and createContentView reads them to show the
 * matching link views and build the message. Tapping a link opens its page in a web view, and the
 * agree button calls the hosting activity's onAgree.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.webpage.PageUrlBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

public class PolicyChangeDialogFragment extends SingleDialogFragment {

	@BindView(R.id.dialog_policy_change_message)
	TextView mMessageView;

	@BindView(R.id.dialog_policy_change_terms_of_service)
	View mTermsOfService;

	@BindView(R.id.dialog_policy_change_privacy_policy)
	View mPrivacyPolicy;

	private Unbinder unbinder;

	public interface AgreeListener {
		void onAgree();
	}

	/**
	 * Binding here assigns the unbinder that onDestroyView releases, and it must happen before the
	 * bound fields below are used.
	 */
	private View createContentView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_policy_change, null);
		unbinder = ButterKnife.bind(this, view);

		//確認してもらいたい規約をセット
		boolean showTermsOfService = getArguments().getBoolean(ARG_SHOW_TERMS_OF_SERVICE);
		boolean showPrivacy = getArguments().getBoolean(ARG_SHOW_PRIVACY_POLICY);
		mTermsOfService.setVisibility(showTermsOfService ? View.VISIBLE : View.GONE);
		mPrivacyPolicy.setVisibility(showPrivacy ? View.VISIBLE : View.GONE);
		// When both flags are set, both names are joined by a slash. The last branch also covers
		// both flags being false, which puts the privacy policy name in the message while both
		// links are hidden.
		final String targetPolicies;
		if (showTermsOfService && showPrivacy) {
			targetPolicies = getString(R.string.terms_of_service) + "/" + getString(R.string.privacy_policy);
		} else if (showTermsOfService) {
			targetPolicies = getString(R.string.terms_of_service);
		} else {
			targetPolicies = getString(R.string.privacy_policy);
		}
		//確認してもらいたい規約を織り込み、文面を変える
		mMessageView.setText(getString(R.string.dialog_privacy_policy_message, targetPolicies));

		return view;
	}

	private static final String ARG_SHOW_TERMS_OF_SERVICE = "ARG_SHOW_TERMS_OF_SERVICE";
	private static final String ARG_SHOW_PRIVACY_POLICY = "ARG_SHOW_PRIVACY_POLICY";

	/**
	 * The type bound only accepts an activity that also implements AgreeListener, the interface
	 * onClickAgree checks for.
	 */
	public static <A extends Activity & AgreeListener> PolicyChangeDialogFragment createInstance(A activity, boolean showTermsOfService, boolean showPrivacyPolicy) {
		PolicyChangeDialogFragment fragment = new PolicyChangeDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_SHOW_TERMS_OF_SERVICE, showTermsOfService);
		args.putBoolean(ARG_SHOW_PRIVACY_POLICY, showPrivacyPolicy);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(createContentView());
		final Dialog dialog = builder.create();
		// Neither the back key nor a tap outside the dialog closes it.
		dialog.setCanceledOnTouchOutside(false);
		setCancelable(false);
		return dialog;
	}

	/**
	 * The page URL comes from PageUrlBuilder and opens in WebViewActivity over the dialog, titled
	 * with the policy's name.
	 */
	@OnClick(R.id.dialog_policy_change_terms_of_service)
	void onClickTermsOfService() {
		PageUrlBuilder builder = new PageUrlBuilder(getContext(), PageUrlBuilder.PageType.TERMS);
		Uri uri = builder.buildUri();
		startActivity(WebViewActivity.createIntentWithTopButton(getContext(), uri.toString(), getString(R.string.terms_of_service), false));
	}

	@OnClick(R.id.dialog_policy_change_privacy_policy)
	void onClickPrivacyPolicy() {
		PageUrlBuilder builder = new PageUrlBuilder(getContext(), PageUrlBuilder.PageType.PERSONAL);
		Uri uri = builder.buildUri();
		startActivity(WebViewActivity.createIntentWithTopButton(getContext(), uri.toString(), getString(R.string.privacy_policy), false));
	}

	@OnClick(R.id.dialog_policy_change_agree)
	void onClickAgree() {
		// The hosting activity is checked at tap time. If it does not implement AgreeListener, the
		// tap does nothing.
		if (getActivity() instanceof AgreeListener) {
			((AgreeListener) getActivity()).onAgree();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is assigned in createContentView, which onCreateDialog calls.
		unbinder.unbind();
	}
}
