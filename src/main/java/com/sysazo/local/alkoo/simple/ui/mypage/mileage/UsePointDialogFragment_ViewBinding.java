/*
 * Binds UsePointDialogFragment's three point text views and hooks the cancel and start buttons to
 * onClickCancel and onClickStart through debouncing listeners. unbind clears the fields and
 * listeners, and works only once. A missing or mistyped view fails immediately, with the named
 * field or method in the message.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class UsePointDialogFragment_ViewBinding implements Unbinder {

    private UsePointDialogFragment target;

    private View cancelView;
    private View startView;

    @UiThread
    public UsePointDialogFragment_ViewBinding(final UsePointDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mNowPoint = Utils.findRequiredViewAsType(source, R.id.dialog_use_point_now, "field 'mNowPoint'", TextView.class);
        target.mAfterPoint = Utils.findRequiredViewAsType(source, R.id.dialog_use_point_after, "field 'mAfterPoint'", TextView.class);
        target.mUsePoint = Utils.findRequiredViewAsType(source, R.id.dialog_use_point_use, "field 'mUsePoint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_use_point_cancel, "method 'onClickCancel'");
        cancelView = view;
        // Debouncing ignores a second tap until the first has been handled, which keeps the start
        // button from launching the lottery twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_use_point_start, "method 'onClickStart'");
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStart();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final UsePointDialogFragment target = this.target;
        // A second call throws because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNowPoint = null;
        target.mAfterPoint = null;
        target.mUsePoint = null;

        // Listeners are removed so the buttons no longer refer to the fragment.
        cancelView.setOnClickListener(null);
        cancelView = null;
        startView.setOnClickListener(null);
        startView = null;
    }
}
