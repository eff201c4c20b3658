/*
 * Binds PolicyChangeDialogFragment to its layout. The constructor stores the message view and both
 * link views on the fragment, and forwards clicks on the two links and the agree button to its
 * handlers. unbind clears those fields and listeners exactly once.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class PolicyChangeDialogFragment_ViewBinding implements Unbinder {
	private PolicyChangeDialogFragment target;

	private View viewTermsOfService;
	private View viewPrivacyPolicy;
	private View viewAgree;

	public PolicyChangeDialogFragment_ViewBinding(final PolicyChangeDialogFragment target, View source) {
		this.target = target;

		View view;
		target.mMessageView = Utils.findRequiredViewAsType(source, R.id.dialog_policy_change_message, "field 'mMessageView'", TextView.class);
		view = Utils.findRequiredView(source, R.id.dialog_policy_change_terms_of_service, "field 'mTermsOfService' and method 'onClickTermsOfService'");
		target.mTermsOfService = view;
		viewTermsOfService = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTermsOfService();
			}
		});
		view = Utils.findRequiredView(source, R.id.dialog_policy_change_privacy_policy, "field 'mPrivacyPolicy' and method 'onClickPrivacyPolicy'");
		target.mPrivacyPolicy = view;
		viewPrivacyPolicy = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickPrivacyPolicy();
			}
		});
		// The agree button has no field on the fragment. It is kept here only so unbind can remove
		// its listener.
		view = Utils.findRequiredView(source, R.id.dialog_policy_change_agree, "method 'onClickAgree'");
		viewAgree = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickAgree();
			}
		});
	}

	@Override
	public void unbind() {
		PolicyChangeDialogFragment target = this.target;
		// A second call throws, because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMessageView = null;
		target.mTermsOfService = null;
		target.mPrivacyPolicy = null;

		viewTermsOfService.setOnClickListener(null);
		viewTermsOfService = null;
		viewPrivacyPolicy.setOnClickListener(null);
		viewPrivacyPolicy = null;
		viewAgree.setOnClickListener(null);
		viewAgree = null;
	}
}
