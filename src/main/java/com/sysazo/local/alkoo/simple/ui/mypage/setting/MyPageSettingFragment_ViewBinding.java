/*
 * Connects a MyPageSettingFragment to its layout. The constructor finds each switch by id, casts
 * it to CompoundButton and stores it in the fragment. It then sets a change listener that passes
 * only the new checked state to the handler. The switch views are also kept here, so that unbind
 * can remove those listeners after nulling the fragment's fields.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.setting;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

/**
 * Binds the two switches and routes their changes to onPushChanged and onLocationChanged.
 */
public class MyPageSettingFragment_ViewBinding implements Unbinder {
    private MyPageSettingFragment target;

    /**
     * Kept for unbind, which must clear each listener on the same view it was set on.
     */
    private View pushView;
    private View locationView;

    public MyPageSettingFragment_ViewBinding(final MyPageSettingFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mypage_setting_push, "field 'mPushSwitch' and method 'onPushChanged'");
        target.mPushSwitch = Utils.castView(view, R.id.mypage_setting_push, "field 'mPushSwitch'", CompoundButton.class);
        pushView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // Fires for programmatic setChecked changes as well as for user taps, which is why
                // the handler compares with the stored value.
                target.onPushChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.mypage_setting_location, "field 'mLocationSwitch' and method 'onLocationChanged'");
        target.mLocationSwitch = Utils.castView(view, R.id.mypage_setting_location, "field 'mLocationSwitch'", CompoundButton.class);
        locationView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onLocationChanged(p1);
            }
        });
    }

    @Override
    public void unbind() {
        MyPageSettingFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled first and listeners removed after that. From then on, checked changes
        // on the detached switches no longer reach the fragment.
        target.mPushSwitch = null;
        target.mLocationSwitch = null;

        ((CompoundButton) pushView).setOnCheckedChangeListener(null);
        pushView = null;
        ((CompoundButton) locationView).setOnCheckedChangeListener(null);
        locationView = null;
    }
}
