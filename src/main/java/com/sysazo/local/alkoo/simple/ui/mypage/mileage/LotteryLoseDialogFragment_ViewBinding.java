/*
 * Connects the lose dialog's back-to-top button to onClickBackToTop and removes that listener on
 * unbind.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class LotteryLoseDialogFragment_ViewBinding implements Unbinder {
  private LotteryLoseDialogFragment fragment;

  private View backToTopView;

  public LotteryLoseDialogFragment_ViewBinding(final LotteryLoseDialogFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_lottery_lose_back_top, "method 'onClickBackToTop'");
    backToTopView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // dismisses the dialog and logs the event only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClickBackToTop();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Otherwise the click listener is removed, so the button no longer
    // refers to the fragment.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
