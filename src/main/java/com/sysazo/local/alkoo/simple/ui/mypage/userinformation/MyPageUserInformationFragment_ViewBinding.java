/*
 * Connects MyPageUserInformationFragment to its inflated layout. The constructor looks up each
 * bound view by id, casts it to the declared field type, stores it in the fragment, and attaches
 * debounced click listeners that call the fragment's @OnClick methods. The clickable views are
 * also kept in this object's own fields, so unbind can remove their listeners after it has nulled
 * the fragment's view fields. Each instance serves one bind call, and unbind may run only once.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.userinformation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink;

public class MyPageUserInformationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private MyPageUserInformationFragment target;

  /**
   * Every view that gets a click listener is kept here, including the delete-all-record view,
   * which has no fragment field, so unbind can detach each listener.
   */
  private View genderView;
  private View targetStepView;
  private View birthdayView;
  private View heightView;
  private View weightView;
  private View strideView;
  private View memberStatusArea;
  private View deleteAllRecordView;

  public MyPageUserInformationFragment_ViewBinding(final MyPageUserInformationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.user_information_gender, "field 'mGenderView' and method 'onClickGender'");
    target.mGenderView = Utils.castView(view, R.id.user_information_gender, "field 'mGenderView'", DescriptionSink.class);
    genderView = view;
    // DebouncingOnClickListener ignores further taps until the main thread re-enables clicks after
    // the current one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_information_target_step, "field 'mTargetStepView' and method 'onClickTargetStep'");
    target.mTargetStepView = Utils.castView(view, R.id.user_information_target_step, "field 'mTargetStepView'", DescriptionSink.class);
    targetStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTargetStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_information_birthday, "field 'mBirthdayView' and method 'onClickBirthday'");
    target.mBirthdayView = Utils.castView(view, R.id.user_information_birthday, "field 'mBirthdayView'", DescriptionSink.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_information_height, "field 'mHeightView' and method 'onClickHeight'");
    target.mHeightView = Utils.castView(view, R.id.user_information_height, "field 'mHeightView'", DescriptionSink.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_information_weight, "field 'mWeightView' and method 'onClickWeight'");
    target.mWeightView = Utils.castView(view, R.id.user_information_weight, "field 'mWeightView'", DescriptionSink.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_information_stride, "field 'mStrideView' and method 'onClickStride'");
    target.mStrideView = Utils.castView(view, R.id.user_information_stride, "field 'mStrideView'", DescriptionSink.class);
    strideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStride();
      }
    });
    // The metabolism row and the member status text have no click handler, so they are only looked
    // up and cast.
    target.mMetabolismView = Utils.findRequiredViewAsType(source, R.id.user_information_metabolism, "field 'mMetabolismView'", DescriptionSink.class);
    view = Utils.findRequiredView(source, R.id.user_information_member_status_area, "field 'mMemberStatusArea' and method 'onClickMemberStatus'");
    target.mMemberStatusArea = view;
    memberStatusArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMemberStatus();
      }
    });
    target.mMemberStatusText = Utils.findRequiredViewAsType(source, R.id.user_information_member_status, "field 'mMemberStatusText'", TextView.class);
    // This view binds a method only, so no fragment field is set; it is kept just so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.user_information_delete_all_record, "method 'onClickDeleteAllRecord'");
    deleteAllRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDeleteAllRecord();
      }
    });
  }

  @Override public void unbind() {
    MyPageUserInformationFragment target = this.target;
    // A second unbind throws instead of running against fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the destroyed view hierarchy be released while the
    // fragment object itself stays alive.
    target.mGenderView = null;
    target.mTargetStepView = null;
    target.mBirthdayView = null;
    target.mHeightView = null;
    target.mWeightView = null;
    target.mStrideView = null;
    target.mMetabolismView = null;
    target.mMemberStatusArea = null;
    target.mMemberStatusText = null;

    // Each listener is removed and the reference dropped, so the views no longer reach the
    // fragment through the anonymous listeners.
    genderView.setOnClickListener(null);
    genderView = null;
    targetStepView.setOnClickListener(null);
    targetStepView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    strideView.setOnClickListener(null);
    strideView = null;
    memberStatusArea.setOnClickListener(null);
    memberStatusArea = null;
    deleteAllRecordView.setOnClickListener(null);
    deleteAllRecordView = null;
  }
}
