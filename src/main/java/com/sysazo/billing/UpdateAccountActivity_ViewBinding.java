/*
 * Connects UpdateAccountActivity to its layout. The constructor looks up the connection layout and
 * close button, stores them in the activity's fields, and wires the close and reload buttons to
 * the activity's click handlers through debouncing listeners. unbind reverses all of this once and
 * throws if called again.
 */
package com.sysazo.billing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;

public class UpdateAccountActivity_ViewBinding implements Unbinder {
    private UpdateAccountActivity activity;
    private View closeButton;
    private View reloadButton;

    public UpdateAccountActivity_ViewBinding(UpdateAccountActivity activity) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    public UpdateAccountActivity_ViewBinding(final UpdateAccountActivity activity, View source) {
        this.activity = activity;
        // The required lookups throw if the id is missing from the layout, naming the field or
        // method in the message.
        activity.mConnectionLayout = Utils.findRequiredViewAsType(source, R.id.account_update_connection, "field 'mConnectionLayout'", CommonConnectionLayout.class);
        closeButton = Utils.findRequiredView(source, R.id.account_update_close, "field 'mCloseButton' and method 'onClickClose'");
        activity.mCloseButton = closeButton;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a double tap does not open the home screen twice.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickClose();
            }
        });
        reloadButton = Utils.findRequiredView(source, R.id.common_connection_layout_connection_reload, "method 'onReloadClick'");
        reloadButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onReloadClick();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateAccountActivity activity = this.activity;
        // Clearing activity below marks the binding as done, so a second unbind fails here.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mConnectionLayout = null;
        activity.mCloseButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        reloadButton.setOnClickListener(null);
        reloadButton = null;
    }
}
