/*
 * Binds a CourseTopicView to the name, description and image views of one topic row, and unbind
 * clears them, throwing IllegalStateException if called a second time.
 */
package com.sysazo.local.alkoo.simple.ui.course.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CourseTopicsListView$CourseTopicView_ViewBinding implements Unbinder {
  private CourseTopicsListView.CourseTopicView target;

  public CourseTopicsListView$CourseTopicView_ViewBinding(CourseTopicsListView.CourseTopicView target,
      View source) {
    this.target = target;

    // Each ID must exist in course_top_topic_view, since a missing or mistyped required view makes
    // binding fail with an exception naming the field.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.course_top_topic_item_name, "field 'mNameView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.course_top_topic_item_description, "field 'mDescriptionView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.course_top_topic_item_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CourseTopicsListView.CourseTopicView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mDescriptionView = null;
    target.mImageView = null;
  }
}
