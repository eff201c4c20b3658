/*
 * Fills the three widgets of a prefecture list row (name, course count and image) from a row view,
 * and clears them again on unbind. Each id must be present in the row layout and of the stated
 * class, or the constructor fails with the quoted description. unbind nulls target first, so only
 * the first call succeeds.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CoursePrefectureListAdapter$CoursePrefectureItemViewHolder_ViewBinding implements Unbinder {
    private CoursePrefectureListAdapter.CoursePrefectureItemViewHolder target;

    public CoursePrefectureListAdapter$CoursePrefectureItemViewHolder_ViewBinding(CoursePrefectureListAdapter.CoursePrefectureItemViewHolder target, View source) {
        this.target = target;

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.course_prefecture_item_name, "field 'mNameView'", TextView.class);
        target.mNumberView = Utils.findRequiredViewAsType(source, R.id.course_prefecture_item_num, "field 'mNumberView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.course_prefecture_item_image, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        CoursePrefectureListAdapter.CoursePrefectureItemViewHolder target = this.target;
        // A repeated unbind is detected through the cleared target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mNumberView = null;
        target.mImageView = null;
    }
}
