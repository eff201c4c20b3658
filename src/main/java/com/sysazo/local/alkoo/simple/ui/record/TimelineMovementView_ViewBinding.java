/*
 * Fills TimelineMovementView's four bound fields from the view's own hierarchy, and clears them on
 * unbind. It has no click bindings, so there are no listeners to detach. A second unbind throws.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.widget.TimelinePhotoView;

public class TimelineMovementView_ViewBinding implements Unbinder {
    private TimelineMovementView target;

    public TimelineMovementView_ViewBinding(TimelineMovementView target) {
        // Target and root are the same view, because the row inflates its layout into itself.
        this(target, target);
    }

    public TimelineMovementView_ViewBinding(TimelineMovementView target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type fails here with the field's description.
        target.mMovementTime = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline_movement_time, "field 'mMovementTime'", TextView.class);
        target.mWalkingTime = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline_walking_time, "field 'mWalkingTime'", TextView.class);
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline_movement_photo_view, "field 'mPhotoView'", TimelinePhotoView.class);
        target.mLine = Utils.findRequiredView(source, R.id.record_detail_timeline_movement_line, "field 'mLine'");
    }

    @Override
    public void unbind() {
        TimelineMovementView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind throws instead of nulling the fields twice.
        this.target = null;

        target.mMovementTime = null;
        target.mWalkingTime = null;
        target.mPhotoView = null;
        target.mLine = null;
    }
}
