/*
 * Connects BottomSpotView's five child views to its fields and releases them in unbind. The
 * one-argument constructor uses the view as its own search root, and the two-argument one looks
 * each id up under source. unbind clears its own reference first and then every field, so
 * setSpotInfo must not be called after it.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

/**
 * Binds BottomSpotView's fields by id. Each lookup throws if the id is missing or has another
 * type, and the message names the field.
 */
public class BottomSpotView_ViewBinding implements Unbinder {
    private BottomSpotView target;

    public BottomSpotView_ViewBinding(BottomSpotView target) {
        // The view inflates into itself, so it is both the target and the root to search.
        this(target, target);
    }

    public BottomSpotView_ViewBinding(BottomSpotView target, View source) {
        this.target = target;

        target.mNameView = Utils.findRequiredViewAsType(source, R.id.bottom_spot_name, "field 'mNameView'", TextView.class);
        // The container is kept as a plain View because only its visibility is changed.
        target.mDistanceContainer = Utils.findRequiredView(source, R.id.bottom_spot_distance_container, "field 'mDistanceContainer'");
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.bottom_spot_step, "field 'mStepView'", TextView.class);
        target.mDistanceView = Utils.findRequiredViewAsType(source, R.id.bottom_spot_distance, "field 'mDistanceView'", TextView.class);
        target.mDistanceUnitView = Utils.findRequiredViewAsType(source, R.id.bottom_spot_distance_unit, "field 'mDistanceUnitView'", TextView.class);
    }

    @Override
    public void unbind() {
        BottomSpotView target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mDistanceContainer = null;
        target.mStepView = null;
        target.mDistanceView = null;
        target.mDistanceUnitView = null;
    }
}
