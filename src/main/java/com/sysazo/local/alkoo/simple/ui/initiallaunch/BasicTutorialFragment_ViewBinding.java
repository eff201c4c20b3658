/*
 * Connects BasicTutorialFragment to its inflated view. The constructor looks up the pager and
 * indicator into the fragment's fields and wires click listeners that call the fragment's
 * handlers; unbind undoes each step. The terms and privacy views are required and fail the lookup
 * if absent, while the register button is wired only when present.
 */
package com.sysazo.local.alkoo.simple.ui.initiallaunch;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class BasicTutorialFragment_ViewBinding implements Unbinder {
  private BasicTutorialFragment target;

  private View viewTermsOfService;

  private View viewPrivacyPolicy;

  private View viewRegisterBtn;

  public BasicTutorialFragment_ViewBinding(final BasicTutorialFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.alkoo_basic_tutorial_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.alkoo_basic_tutorial_indicator, "field 'mIndicator'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.alkoo_basic_tutorial_terms_of_service, "method 'onClickTermsOfService'");
    viewTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTermsOfService();
      }
    });
    view = Utils.findRequiredView(source, R.id.alkoo_basic_tutorial_privacy_policy, "method 'onClickPrivacyPolicy'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrivacyPolicy();
      }
    });
    // A plain findViewById, so a layout without this button still binds and viewRegisterBtn stays
    // null.
    view = source.findViewById(R.id.alkoo_basic_tutorial_register_btn);
    if (view != null) {
      viewRegisterBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickBtn();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BasicTutorialFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch mViewPager or mIndicator, which are now null.
    target.mViewPager = null;
    target.mIndicator = null;

    viewTermsOfService.setOnClickListener(null);
    viewTermsOfService = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    if (viewRegisterBtn != null) {
      viewRegisterBtn.setOnClickListener(null);
      viewRegisterBtn = null;
    }
  }
}
