/*
 * Fills CommonConnectionLayout's progress, error and error text fields by id under a search root,
 * and clears them in unbind. The one-argument constructor searches the layout itself. unbind
 * clears its own reference before the fields, so after it the show and hide methods have no views
 * to act on.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

/**
 * Binds the loading and error views of CommonConnectionLayout. Each lookup throws if the id is
 * missing or has another type, and the message names the field.
 */
public class CommonConnectionLayout_ViewBinding implements Unbinder {
    private CommonConnectionLayout target;

    public CommonConnectionLayout_ViewBinding(CommonConnectionLayout target) {
        // The layout inflates into itself, so it is both the target and the root to search.
        this(target, target);
    }

    public CommonConnectionLayout_ViewBinding(CommonConnectionLayout target, View source) {
        this.target = target;

        // The progress and error containers are looked up as plain Views because only their
        // visibility is used.
        target.mProgressView = Utils.findRequiredView(source, R.id.common_connection_layout_progress, "field 'mProgressView'");
        target.mErrorView = Utils.findRequiredView(source, R.id.common_connection_layout_error, "field 'mErrorView'");
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.common_connection_layout_error_text, "field 'mErrorText'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonConnectionLayout target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressView = null;
        target.mErrorView = null;
        target.mErrorText = null;
    }
}
