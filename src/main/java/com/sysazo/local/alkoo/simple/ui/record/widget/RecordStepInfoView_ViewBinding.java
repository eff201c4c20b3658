/*
 * Connects a RecordStepInfoView to its child views: the constructor looks up the day, step,
 * distance, calorie and weather views by id under the source view and stores each in the matching
 * field, and unbind clears those fields again, once only.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class RecordStepInfoView_ViewBinding implements Unbinder {
    private RecordStepInfoView target;

    public RecordStepInfoView_ViewBinding(RecordStepInfoView target) {
        // The single-argument form uses the view itself as the root to search.
        this(target, target);
    }

    public RecordStepInfoView_ViewBinding(RecordStepInfoView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view has
        // another type, so a layout change fails here rather than as a later null.
        target.mDay = Utils.findRequiredViewAsType(source, R.id.record_step_info_day, "field 'mDay'", TextView.class);
        target.mDayOfWeek = Utils.findRequiredViewAsType(source, R.id.record_step_info_day_of_week, "field 'mDayOfWeek'", TextView.class);
        target.mStep = Utils.findRequiredViewAsType(source, R.id.record_step_info_step, "field 'mStep'", TextView.class);
        target.mStepUnit = Utils.findRequiredViewAsType(source, R.id.record_step_info_step_unit, "field 'mStepUnit'", TextView.class);
        target.mDistance = Utils.findRequiredViewAsType(source, R.id.record_step_info_distance, "field 'mDistance'", TextView.class);
        target.mCalorie = Utils.findRequiredViewAsType(source, R.id.record_step_info_calorie, "field 'mCalorie'", TextView.class);
        target.mWeather = Utils.findRequiredViewAsType(source, R.id.record_step_info_weather, "field 'mWeather'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecordStepInfoView target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDay = null;
        target.mDayOfWeek = null;
        target.mStep = null;
        target.mStepUnit = null;
        target.mDistance = null;
        target.mCalorie = null;
        target.mWeather = null;
    }
}
