/*
 * Binds TimelineEmptyView's photo view and location area, and sends clicks on the location control
 * to onGpsOnClick. The one-argument constructor passes the view as both target and root, because
 * the view inflates its own layout into itself. unbind clears both fields and the click listener,
 * and throws if it is called twice.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.widget.TimelinePhotoView;

public class TimelineEmptyView_ViewBinding implements Unbinder {
    private TimelineEmptyView target;

    private View aboutLocationView;

    public TimelineEmptyView_ViewBinding(TimelineEmptyView target) {
        // The view is its own root, so lookups search its children.
        this(target, target);
    }

    public TimelineEmptyView_ViewBinding(final TimelineEmptyView target, View source) {
        this.target = target;

        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline_empty_photo, "field 'mPhotoView'", TimelinePhotoView.class);
        target.mAboutLocation = Utils.findRequiredView(source, R.id.record_detail_timeline_empty_about_location_area, "field 'mAboutLocation'");
        View view;
        // The clickable control has its own id, separate from the area whose visibility setPhotos
        // toggles.
        view = Utils.findRequiredView(source, R.id.record_detail_timeline_about_location, "method 'onGpsOnClick'");
        aboutLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGpsOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        TimelineEmptyView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind fails at the check above.
        this.target = null;

        target.mPhotoView = null;
        target.mAboutLocation = null;

        aboutLocationView.setOnClickListener(null);
        aboutLocationView = null;
    }
}
