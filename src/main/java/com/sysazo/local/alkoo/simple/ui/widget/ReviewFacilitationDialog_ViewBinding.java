/*
 * Connects a ReviewFacilitationDialog to its inflated layout. The constructor finds the
 * description text and the three buttons by id, stores the text view in the dialog's field and
 * routes each button's clicks to the matching dialog method. unbind reverses all of this and works
 * only once, because it clears target first and a second call throws.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class ReviewFacilitationDialog_ViewBinding implements Unbinder {
    private ReviewFacilitationDialog target;

    /**
     * The button views are held so that unbind can detach their listeners.
     */
    private View viewSource;
    private View viewSource_1;
    private View viewSource_2;

    public ReviewFacilitationDialog_ViewBinding(final ReviewFacilitationDialog target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout, so a layout without
        // any of these views fails at bind time rather than on the first click.
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.review_facilitation_dialog_description, "field 'mDescriptionView'", TextView.class);
        viewSource = Utils.findRequiredView(source, R.id.review_facilitation_dialog_good, "method 'onGoodClick'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap cannot run onGoodClick twice.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoodClick();
            }
        });
        viewSource_1 = Utils.findRequiredView(source, R.id.review_facilitation_dialog_bad, "method 'onBadClick'");
        viewSource_1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBadClick();
            }
        });
        viewSource_2 = Utils.findRequiredView(source, R.id.review_facilitation_dialog_later_button, "method 'onLaterSelected'");
        viewSource_2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLaterSelected();
            }
        });
    }

    @Override
    public void unbind() {
        ReviewFacilitationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDescriptionView = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource_1.setOnClickListener(null);
        viewSource_1 = null;
        viewSource_2.setOnClickListener(null);
        viewSource_2 = null;
    }
}
