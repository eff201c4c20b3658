/*
 * ButterKnife binding for GradientGraphDialog. The constructor finds the layout and progress views
 * in the inflated content and writes them into the dialog's fields, and unbind sets both back to
 * null.
 */
package com.sysazo.local.alkoo.simple.ui.widget.gradient;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class GradientGraphDialog_ViewBinding implements Unbinder {

    private GradientGraphDialog target;

    public GradientGraphDialog_ViewBinding(GradientGraphDialog target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from source, and the message names the
        // field.
        target.mGradientGraphLayout = Utils.findRequiredView(source, R.id.gradient_graph_layout, "field 'mGradientGraphLayout'");
        target.mProgress = Utils.findRequiredView(source, R.id.gradient_graph_progress, "field 'mProgress'");
    }

    @Override
    public void unbind() {
        GradientGraphDialog target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGradientGraphLayout = null;
        target.mProgress = null;
    }
}
