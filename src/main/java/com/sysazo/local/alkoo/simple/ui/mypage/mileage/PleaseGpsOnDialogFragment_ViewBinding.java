/*
 * Connects the GPS dialog's message field and its skip and settings buttons to their layout views,
 * routing each click through a debouncing listener and clearing everything on unbind.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class PleaseGpsOnDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings are already cleared.
   */
  private PleaseGpsOnDialogFragment target;

  private View skipView;

  private View doSettingView;

  public PleaseGpsOnDialogFragment_ViewBinding(final PleaseGpsOnDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.dialog_please_gps_on_message, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_please_gps_on_skip, "method 'onClickSkip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_please_gps_on_do_setting, "method 'onClickDoSetting'");
    doSettingView = view;
    // Debouncing keeps a quick double tap from opening settings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoSetting();
      }
    });
  }

  @Override
  public void unbind() {
    PleaseGpsOnDialogFragment target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    // Detaching the listeners removes the views' references back to the dialog.
    skipView.setOnClickListener(null);
    skipView = null;
    doSettingView.setOnClickListener(null);
    doSettingView = null;
  }
}
