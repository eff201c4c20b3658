/*
 * Attaches debounced click listeners from the induction dialog's two required buttons to its
 * handlers, and removes them on unbind. Both lookups throw if the layout lacks a button, so unbind
 * clears them without null checks. A second unbind throws.
 */
package com.sysazo.local.alkoo.simple.ui.top;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class OneMonthAfterInductionDialog_ViewBinding implements Unbinder {
  private OneMonthAfterInductionDialog target;

  private View unlockView;

  private View notNowView;

  public OneMonthAfterInductionDialog_ViewBinding(final OneMonthAfterInductionDialog target,
      View source) {
    this.target = target;

    View view;
    // The description names the handler, so a missing view's error says which binding failed.
    view = Utils.findRequiredView(source, R.id.dialog_one_month_after_induction_unlock, "method 'onClickUnlock'");
    unlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnlock();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_one_month_after_induction_not_now, "method 'onClickNotNow'");
    notNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotNow();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails at the check instead of touching nulled views.
    target = null;

    unlockView.setOnClickListener(null);
    unlockView = null;
    notNowView.setOnClickListener(null);
    notNowView = null;
  }
}
