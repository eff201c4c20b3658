/*
 * Links StepResendFragment's annotated fields and click handlers to the views of its inflated
 * layout, and undoes this on unbind. The constructor looks up each required view by id and fails
 * if one is missing, then attaches three debouncing click listeners that forward to the fragment's
 * send, other-date and reload handlers. unbind, called from the fragment's onDestroyView, clears
 * the fields and listeners. A second call to unbind throws.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;

public class StepResendFragment_ViewBinding implements Unbinder {
    private StepResendFragment target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View sendView;

    private View otherDateView;

    private View reloadView;

    public StepResendFragment_ViewBinding(final StepResendFragment target, View source) {
        this.target = target;

        // Fails with the given description if the view is absent or has the wrong type, so a
        // layout without these ids cannot be bound.
        target.mConnectionLayout = Utils.findRequiredViewAsType(source, R.id.step_resend_connection, "field 'mConnectionLayout'", CommonConnectionLayout.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.step_resend_date, "field 'mDateView'", TextView.class);
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_resend_step, "field 'mStepView'", TextView.class);
        target.mOperationArea = Utils.findRequiredView(source, R.id.step_resend_operation_area, "field 'mOperationArea'");
        View view;
        view = Utils.findRequiredView(source, R.id.step_resend_send, "method 'onClickSend'");
        sendView = view;
        // The debouncing listener drops rapid repeated taps, so one quick double tap does not open
        // two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSend();
            }
        });
        view = Utils.findRequiredView(source, R.id.step_resend_other_date, "method 'onClickOtherDate'");
        otherDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOtherDate();
            }
        });
        // The reload button sits inside the included connection layout, yet it is bound here like
        // the other buttons.
        view = Utils.findRequiredView(source, R.id.common_connection_layout_connection_reload, "method 'onClickReload'");
        reloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReload();
            }
        });
    }

    @Override
    public void unbind() {
        StepResendFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind call hits the check above.
        this.target = null;

        target.mConnectionLayout = null;
        target.mDateView = null;
        target.mStepView = null;
        target.mOperationArea = null;

        sendView.setOnClickListener(null);
        sendView = null;
        otherDateView.setOnClickListener(null);
        otherDateView = null;
        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
