/*
 * Binds TimelinePointView's fields to views looked up by id and wires two click handlers, in
 * Butterknife's generated form. The constructor does all the lookups at once. Butterknife's
 * required lookups throw when an id is missing or the view has the wrong type, and the description
 * string names the field in that error. Clicks on the point name and edit views go through
 * DebouncingOnClickListener, so rapid repeat taps are dropped. unbind must be called at most once:
 * it clears every bound field and detaches both listeners.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.widget.TimelinePhotoView;

public class TimelinePointView_ViewBinding implements Unbinder {
    private TimelinePointView target;
    /**
     * The clickable views are kept here only so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View pointNameView;
    private View pointEditView;

    public TimelinePointView_ViewBinding(TimelinePointView target) {
        // Uses the point view itself as the root to search, so all ids must be inside its own
        // hierarchy.
        this(target, target);
    }

    public TimelinePointView_ViewBinding(final TimelinePointView target, View source) {
        this.target = target;

        target.mStartTime = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline_start_time, "field 'mStartTime'", TextView.class);
        target.mEndTime = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline_end_time, "field 'mEndTime'", TextView.class);
        target.mUpperLine = Utils.findRequiredView(source, R.id.record_detail_timeline_line_upper, "field 'mUpperLine'");
        target.mLowerLine = Utils.findRequiredView(source, R.id.record_detail_timeline_line_lower, "field 'mLowerLine'");
        // One lookup serves both the field and the click handler, so the view is cast separately
        // and saved for unbinding.
        View view = Utils.findRequiredView(source, R.id.record_detail_timeline_point_name, "field 'mPointName' and method 'onPointNameClick'");
        target.mPointName = Utils.castView(view, R.id.record_detail_timeline_point_name, "field 'mPointName'", TextView.class);
        pointNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPointNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.record_detail_timeline_point_edit, "field 'mPointEdit' and method 'onPointEditClick'");
        target.mPointEdit = view;
        pointEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPointEditClick();
            }
        });
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline_point_photo_view, "field 'mPhotoView'", TimelinePhotoView.class);
        target.mPhotoSideLine = Utils.findRequiredView(source, R.id.record_detail_timeline_point_line_photo_side, "field 'mPhotoSideLine'");
    }

    @Override
    public void unbind() {
        TimelinePointView target = this.target;
        // Clearing the target first makes a second unbind throw instead of dereferencing the
        // already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStartTime = null;
        target.mEndTime = null;
        target.mUpperLine = null;
        target.mLowerLine = null;
        target.mPointName = null;
        target.mPointEdit = null;
        target.mPhotoView = null;
        target.mPhotoSideLine = null;

        pointNameView.setOnClickListener(null);
        pointNameView = null;
        pointEditView.setOnClickListener(null);
        pointEditView = null;
    }
}
