/*
 * Connects a SettingsDeleteFragment to its layout: the constructor stores the message, button-text
 * and execute views in the fragment's fields, routes execute taps to onClickDelete and agree
 * checkbox changes to onCheckedChanged. The two listened-to views are kept so unbind can detach
 * their listeners after clearing the fields, and unbind may run only once.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class SettingsDeleteFragment_ViewBinding implements Unbinder {
    private SettingsDeleteFragment target;

    private View executeView;
    private View agreeView;

    /**
     * Only the two-argument form exists; source is the inflated fragment layout, not the fragment.
     */
    public SettingsDeleteFragment_ViewBinding(final SettingsDeleteFragment target, View source) {
        this.target = target;

        View view;
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_delete_message, "field 'mMessageText'", TextView.class);
        target.mExecuteText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_delete_execute_text, "field 'mExecuteText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_settings_delete_execute, "field 'mExecuteView' and method 'onClickDelete'");
        target.mExecuteView = view;
        executeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // onClickDelete is abstract, so the tap runs the concrete subclass's action.
                target.onClickDelete();
            }
        });
        // The agree view is found as a plain View and cast to CompoundButton, which throws
        // ClassCastException if the layout holds another type there.
        agreeView = Utils.findRequiredView(source, R.id.fragment_settings_delete_agree, "method 'onCheckedChanged'");
        ((CompoundButton) agreeView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsDeleteFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMessageText = null;
        target.mExecuteText = null;
        target.mExecuteView = null;

        executeView.setOnClickListener(null);
        executeView = null;
        ((CompoundButton) agreeView).setOnCheckedChangeListener(null);
        agreeView = null;
    }
}
