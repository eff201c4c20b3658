/*
 * Fills StepInfoBar's five text-view fields from its layout and clears them again on unbind, which
 * may run only once.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class StepInfoBar_ViewBinding implements Unbinder {
    private StepInfoBar target;

    public StepInfoBar_ViewBinding(StepInfoBar target) {
        // StepInfoBar inflates its layout into itself, so the view is both the target and the root
        // that is searched.
        this(target, target);
    }

    public StepInfoBar_ViewBinding(StepInfoBar target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view found is not a TextView.
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_info_bar_step, "field 'mStepView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.step_info_bar_time, "field 'mTimeView'", TextView.class);
        target.mDistanceView = Utils.findRequiredViewAsType(source, R.id.step_info_bar_distance, "field 'mDistanceView'", TextView.class);
        target.mDistanceUnit = Utils.findRequiredViewAsType(source, R.id.step_info_bar_distance_unit, "field 'mDistanceUnit'", TextView.class);
        target.mKcalView = Utils.findRequiredViewAsType(source, R.id.step_info_bar_kcal, "field 'mKcalView'", TextView.class);
    }

    @Override
    public void unbind() {
        StepInfoBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind reach the exception above.
        this.target = null;

        target.mStepView = null;
        target.mTimeView = null;
        target.mDistanceView = null;
        target.mDistanceUnit = null;
        target.mKcalView = null;
    }
}
