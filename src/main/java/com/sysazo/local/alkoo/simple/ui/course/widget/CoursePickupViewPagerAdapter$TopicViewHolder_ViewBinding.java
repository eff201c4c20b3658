/*
 * Connects a TopicViewHolder to the name, image and sub-info views of its item layout, and unbind
 * releases them; unbinding twice throws IllegalStateException.
 */
package com.sysazo.local.alkoo.simple.ui.course.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CoursePickupViewPagerAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private CoursePickupViewPagerAdapter.TopicViewHolder target;

  public CoursePickupViewPagerAdapter$TopicViewHolder_ViewBinding(
      CoursePickupViewPagerAdapter.TopicViewHolder target, View source) {
    this.target = target;

    // These three IDs must be present in the topic layout for every display mode, since a missing
    // required view stops the binding with an exception.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.widget_pickup_topic_item_name, "field 'mNameView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.widget_pickup_topic_item_image, "field 'mImageView'", ImageView.class);
    target.mSubInfo = Utils.findRequiredViewAsType(source, R.id.widget_pickup_topic_item_sub_info, "field 'mSubInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CoursePickupViewPagerAdapter.TopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind detectable.
    this.target = null;

    target.mNameView = null;
    target.mImageView = null;
    target.mSubInfo = null;
  }
}
