/*
 * Wires a VersionUpInfoDialog to its layout. The constructor assigns the version and description
 * text views, then sends clicks on the review, later and close buttons to onReviewSelected,
 * onLaterSelected and onCloseClick. unbind detaches those listeners and clears the references so
 * the views can be released.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class VersionUpInfoDialog_ViewBinding implements Unbinder {
    private VersionUpInfoDialog target;

    /**
     * These are held only so that unbind can remove the listeners installed here.
     */
    private View viewSource;
    private View viewSource_1;
    private View viewSource_2;

    public VersionUpInfoDialog_ViewBinding(final VersionUpInfoDialog target, View source) {
        this.target = target;
        // Construction throws if the layout lacks any of these ids, or if the version or
        // description view is not a TextView.
        target.mVersionView = Utils.findRequiredViewAsType(source, R.id.widget_version_up_info_dialog_version, "field 'mVersionView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.widget_version_up_info_dialog_description, "field 'mDescriptionView'", TextView.class);
        viewSource = Utils.findRequiredView(source, R.id.widget_version_up_info_dialog_review_button, "method 'onReviewSelected'");
        // Debounced listeners ignore a repeat click that arrives before the first one has been
        // handled.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReviewSelected();
            }
        });
        viewSource_1 = Utils.findRequiredView(source, R.id.widget_version_up_info_dialog_later_button, "method 'onLaterSelected'");
        viewSource_1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLaterSelected();
            }
        });
        viewSource_2 = Utils.findRequiredView(source, R.id.widget_version_up_info_dialog_close, "method 'onCloseClick'");
        viewSource_2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        VersionUpInfoDialog target = this.target;
        // The field is assigned in the constructor, so this check only throws if it is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVersionView = null;
        target.mDescriptionView = null;

        // The listeners are removed before the references are dropped, so a click on a
        // still-visible button no longer reaches the dialog.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource_1.setOnClickListener(null);
        viewSource_1 = null;
        viewSource_2.setOnClickListener(null);
        viewSource_2 = null;
    }
}
