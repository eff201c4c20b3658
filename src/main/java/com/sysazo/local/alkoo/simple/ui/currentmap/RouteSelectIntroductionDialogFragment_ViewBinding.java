/*
 * Binds the introduction dialog's see-detail and skip buttons to onClickSeeDetail and onClickSkip
 * through debounced click listeners, and keeps each view so unbind can detach it. The fragment has
 * no bound fields, so unbind only drops the listeners and the target. A second unbind throws
 * IllegalStateException.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class RouteSelectIntroductionDialogFragment_ViewBinding implements Unbinder {

    private RouteSelectIntroductionDialogFragment target;

    private View seeDetailView;
    private View skipView;

    public RouteSelectIntroductionDialogFragment_ViewBinding(final RouteSelectIntroductionDialogFragment target,
                                                             View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_route_select_see, "method 'onClickSeeDetail'");
        seeDetailView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the
        // web page twice or dismiss the dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSeeDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_route_select_skip, "method 'onClickSkip'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSkip();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, which is what makes any later unbind fail the null check above.
        target = null;


        seeDetailView.setOnClickListener(null);
        seeDetailView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
