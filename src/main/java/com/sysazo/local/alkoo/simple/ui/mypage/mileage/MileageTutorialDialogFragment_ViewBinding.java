/*
 * Binds the tutorial dialog's title, image, detail, progress-image and next-button views to the
 * fields of MileageTutorialDialogFragment. Clicks on the next and skip buttons are sent to the
 * fragment's handlers. On unbind, the fields are set to null and both click listeners are removed.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class MileageTutorialDialogFragment_ViewBinding implements Unbinder {
  private MileageTutorialDialogFragment fragment;

  private View nextButtonView;

  private View skipButtonView;

  public MileageTutorialDialogFragment_ViewBinding(final MileageTutorialDialogFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    fragment.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_mileage_tutorial_title, "field 'mTitle'", TextView.class);
    fragment.mImage = Utils.findRequiredViewAsType(source, R.id.dialog_mileage_tutorial_image, "field 'mImage'", ImageView.class);
    fragment.mDetail = Utils.findRequiredViewAsType(source, R.id.dialog_mileage_tutorial_detail, "field 'mDetail'", TextView.class);
    fragment.mProgressImage = Utils.findRequiredViewAsType(source, R.id.dialog_mileage_tutorial_progress_image, "field 'mProgressImage'", ImageView.class);
    // The next button is both a field and a click target, so it is found once, cast to TextView
    // for mRightBottom, and kept in nextButtonView so it can be unbound later.
    view = Utils.findRequiredView(source, R.id.dialog_mileage_tutorial_next, "field 'mRightBottom' and method 'onCLickRightBottom'");
    fragment.mRightBottom = Utils.castView(view, R.id.dialog_mileage_tutorial_next, "field 'mRightBottom'", TextView.class);
    nextButtonView = view;
    // Debouncing drops a quick second tap, so one press moves the tutorial forward by exactly one
    // step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCLickRightBottom();
      }
    });
    // The skip button has no field. Only its view is kept, so that its listener can be cleared
    // later.
    view = Utils.findRequiredView(source, R.id.dialog_mileage_tutorial_skip, "method 'onClickSkip'");
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClickSkip();
      }
    });
  }

  @Override
  public void unbind() {
    MileageTutorialDialogFragment fragment = this.fragment;
    // Throws if unbind is called twice. The fragment is first read into a local variable before
    // the member is cleared, so its fields can still be set to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mTitle = null;
    fragment.mImage = null;
    fragment.mDetail = null;
    fragment.mProgressImage = null;
    fragment.mRightBottom = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
