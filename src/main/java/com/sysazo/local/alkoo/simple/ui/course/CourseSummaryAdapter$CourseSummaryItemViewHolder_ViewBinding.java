/*
 * Fills the seven widgets of a course summary row (name, description, calorie, image, steps, time
 * and length) from the row view, and clears them on unbind. Whichever layout CourseSummaryAdapter
 * inflates for the current display mode must contain all seven ids, or the lookup fails with the
 * quoted description.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CourseSummaryAdapter$CourseSummaryItemViewHolder_ViewBinding implements Unbinder {
    private CourseSummaryAdapter.CourseSummaryItemViewHolder target;

    /**
     * Each lookup also checks the view against the stated class, so the image id, for example,
     * must belong to an ImageView.
     */
    public CourseSummaryAdapter$CourseSummaryItemViewHolder_ViewBinding(CourseSummaryAdapter.CourseSummaryItemViewHolder target, View source) {
        this.target = target;

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.course_summary_item_name, "field 'mNameView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.course_summary_item_description, "field 'mDescriptionView'", TextView.class);
        target.mCalorieView = Utils.findRequiredViewAsType(source, R.id.course_summary_item_calorie, "field 'mCalorieView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.course_summary_item_image, "field 'mImageView'", ImageView.class);
        target.mStepsView = Utils.findRequiredViewAsType(source, R.id.course_summary_item_steps, "field 'mStepsView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.course_summary_item_time, "field 'mTimeView'", TextView.class);
        target.mLengthView = Utils.findRequiredViewAsType(source, R.id.course_summary_item_length, "field 'mLengthView'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseSummaryAdapter.CourseSummaryItemViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mDescriptionView = null;
        target.mCalorieView = null;
        target.mImageView = null;
        target.mStepsView = null;
        target.mTimeView = null;
        target.mLengthView = null;
    }
}
