/*
 * Wires a TimelinePhotoView to its child views: the constructor stores the three photo slots and
 * the more marker in the view's fields and gives each slot a click listener calling onClickPhoto.
 * The slots are kept here so unbind can detach those listeners, once only.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class TimelinePhotoView_ViewBinding implements Unbinder {
    private TimelinePhotoView target;

    private View photo1View;
    private View photo2View;
    private View photo3View;

    public TimelinePhotoView_ViewBinding(TimelinePhotoView target) {
        // Uses the view itself as the root under which ids are looked up.
        this(target, target);
    }

    public TimelinePhotoView_ViewBinding(final TimelinePhotoView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method when the id is missing;
        // castView does the same if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.timeline_photo_1, "field 'mPhoto1' and method 'onClickPhoto'");
        target.mPhoto1 = Utils.castView(view, R.id.timeline_photo_1, "field 'mPhoto1'", ImageView.class);
        photo1View = view;
        // The debouncing listener drops further clicks until the main thread has moved past the
        // one just handled, so a quick double tap reaches onClickPhoto once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPhoto(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timeline_photo_2, "field 'mPhoto2' and method 'onClickPhoto'");
        target.mPhoto2 = Utils.castView(view, R.id.timeline_photo_2, "field 'mPhoto2'", ImageView.class);
        photo2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPhoto(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.timeline_photo_3, "field 'mPhoto3' and method 'onClickPhoto'");
        target.mPhoto3 = Utils.castView(view, R.id.timeline_photo_3, "field 'mPhoto3'", ImageView.class);
        photo3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickPhoto(view);
            }
        });
        // The more marker gets no listener, so taps on it never reach onClickPhoto.
        target.mPhotoMore = Utils.findRequiredViewAsType(source, R.id.timeline_photo_more, "field 'mPhotoMore'", ImageView.class);
    }

    @Override
    public void unbind() {
        TimelinePhotoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoto1 = null;
        target.mPhoto2 = null;
        target.mPhoto3 = null;
        target.mPhotoMore = null;

        // Detaching the listeners stops later taps from calling into a view whose fields are
        // already null.
        photo1View.setOnClickListener(null);
        photo1View = null;
        photo2View.setOnClickListener(null);
        photo2View = null;
        photo3View.setOnClickListener(null);
        photo3View = null;
    }
}
