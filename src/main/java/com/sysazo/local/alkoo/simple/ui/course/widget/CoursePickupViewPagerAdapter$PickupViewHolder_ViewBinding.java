/*
 * Connects a PickupViewHolder to the views of its item layout: the constructor looks up each of
 * the six views by ID in the source view and stores it in the matching holder field, and unbind
 * clears those fields again. ButterKnife.bind in the holder's constructor reaches this class.
 */
package com.sysazo.local.alkoo.simple.ui.course.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CoursePickupViewPagerAdapter$PickupViewHolder_ViewBinding implements Unbinder {
  private CoursePickupViewPagerAdapter.PickupViewHolder target;

  public CoursePickupViewPagerAdapter$PickupViewHolder_ViewBinding(
      CoursePickupViewPagerAdapter.PickupViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the ID is absent or the
    // view is of another type, so each ID must exist in every layout the adapter inflates for this
    // holder.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.widget_pickup_course_item_name, "field 'mNameView'", TextView.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.course_summary_item_steps, "field 'mStepView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.widget_pickup_course_item_time, "field 'mTimeView'", TextView.class);
    target.mLengthView = Utils.findRequiredViewAsType(source, R.id.widget_pickup_course_item_length, "field 'mLengthView'", TextView.class);
    target.mCalorieView = Utils.findRequiredViewAsType(source, R.id.widget_pickup_course_item_calorie, "field 'mCalorieView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.widget_pickup_course_item_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CoursePickupViewPagerAdapter.PickupViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mStepView = null;
    target.mTimeView = null;
    target.mLengthView = null;
    target.mCalorieView = null;
    target.mImageView = null;
  }
}
