/*
 * Wires the fragment's footer views. The register button, delete view, message text and icon go
 * into the fragment's fields. Register, delete and cancel all route clicks to onClickFooterBtn,
 * which tells them apart by view id. unbind clears both the fields and the listeners, so the views
 * stop referring to the fragment once its view is destroyed. A missing view or wrong type fails at
 * bind time, naming the field or method.
 */
package com.sysazo.local.alkoo.simple.ui.personal.myspot;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class EditMySpotMapFragment_ViewBinding implements Unbinder {
    private EditMySpotMapFragment target;

    /**
     * These are kept only so unbind can detach each click listener.
     */
    private View registerView;
    private View deleteView;
    private View cancelView;

    public EditMySpotMapFragment_ViewBinding(final EditMySpotMapFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.edit_my_spot_map_register, "field 'mRegisterBtn' and method 'onClickFooterBtn'");
        // The found view is cast to Button; a view of any other type throws with the field name.
        target.mRegisterBtn = Utils.castView(view, R.id.edit_my_spot_map_register, "field 'mRegisterBtn'", Button.class);
        registerView = view;
        // DebouncingOnClickListener ignores repeat clicks until the main thread resets it, so a
        // fast double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickFooterBtn(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_my_spot_map_delete, "field 'mDeleteBtn' and method 'onClickFooterBtn'");
        // The field is a plain View, so no cast is needed.
        target.mDeleteBtn = view;
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickFooterBtn(clicked);
            }
        });
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.edit_my_spot_map_message, "field 'mMessageView'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.edit_my_spot_map_icon, "field 'mIcon'", ImageView.class);
        // Cancel has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.edit_my_spot_map_cancel, "method 'onClickFooterBtn'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickFooterBtn(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        EditMySpotMapFragment target = this.target;
        // Calling unbind twice throws instead of reaching the null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRegisterBtn = null;
        target.mDeleteBtn = null;
        target.mMessageView = null;
        target.mIcon = null;

        registerView.setOnClickListener(null);
        registerView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
