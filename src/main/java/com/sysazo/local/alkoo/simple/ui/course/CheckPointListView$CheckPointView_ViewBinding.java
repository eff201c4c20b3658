/*
 * Connects the child views of one check point row to the fields of its holder, and later clears
 * them. The constructor looks up each view by id in the inflated row, and it fails if any of them
 * is missing. unbind then releases all five references.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CheckPointListView$CheckPointView_ViewBinding implements Unbinder {
  private CheckPointListView.CheckPointView holder;

  public CheckPointListView$CheckPointView_ViewBinding(CheckPointListView.CheckPointView holder, View source) {
    this.holder = holder;

    holder.mOrderView = Utils.findRequiredViewAsType(source, R.id.course_check_point_order, "field 'mOrderView'", TextView.class);
    holder.mLeftLineView = Utils.findRequiredView(source, R.id.course_check_point_left_line, "field 'mLeftLineView'");
    holder.mNameView = Utils.findRequiredViewAsType(source, R.id.course_check_point_name, "field 'mNameView'", TextView.class);
    holder.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.course_check_point_description, "field 'mDescriptionView'", TextView.class);
    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.course_check_point_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckPointListView.CheckPointView holder = this.holder;
    // A second unbind call finds the holder already set to null and throws, so unbind may run only
    // once per binding.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is dropped before the fields are cleared, so any later unbind hits the
    // check above.
    this.holder = null;

    holder.mOrderView = null;
    holder.mLeftLineView = null;
    holder.mNameView = null;
    holder.mDescriptionView = null;
    holder.mImageView = null;
  }
}
