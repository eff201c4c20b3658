/*
 * Connects a CourseTopFragment to its inflated layout. The constructor finds the pickup view,
 * topics list and region selector by id, checks that each is the expected widget type, and stores
 * it in the fragment's fields. No listeners are set here, because the fragment sets them itself
 * after binding. unbind, called once from onDestroyView, nulls the three fields.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.widget.CoursePickupView;
import com.sysazo.local.alkoo.simple.ui.course.widget.CourseTopicsListView;
import com.sysazo.local.alkoo.simple.ui.course.widget.RegionSelectorView;

/**
 * Binds the fragment's views to the inflated layout, and clears them again in unbind.
 */
public class CourseTopFragment_ViewBinding implements Unbinder {
    private CourseTopFragment target;

    public CourseTopFragment_ViewBinding(CourseTopFragment target, View source) {
        this.target = target;

        // A missing id, or a view of another type, fails here with the field name in the message.
        target.mPickupView = Utils.findRequiredViewAsType(source, R.id.course_top_pickup, "field 'mPickupView'", CoursePickupView.class);
        target.mTopicsListView = Utils.findRequiredViewAsType(source, R.id.course_top_topics_list, "field 'mTopicsListView'", CourseTopicsListView.class);
        target.mRegionSelectorView = Utils.findRequiredViewAsType(source, R.id.course_top_region_selector, "field 'mRegionSelectorView'", RegionSelectorView.class);
    }

    @Override
    public void unbind() {
        CourseTopFragment target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPickupView = null;
        target.mTopicsListView = null;
        target.mRegionSelectorView = null;
    }
}
