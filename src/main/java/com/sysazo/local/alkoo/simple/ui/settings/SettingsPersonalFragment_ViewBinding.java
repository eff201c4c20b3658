/*
 * Binds SettingsPersonalFragment to its inflated layout for ButterKnife. The constructor looks up
 * each required view by id, stores it in the fragment's package-private field, and attaches
 * listeners that forward clicks and spinner selections to the fragment's handler methods. The
 * views that carry listeners are also kept here so that unbind can detach them. unbind reverses
 * all of this only once: it nulls the fragment's view fields, removes the listeners, and throws if
 * it is called again.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class SettingsPersonalFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; its null state is how a second unbind is
     * detected.
     */
    private SettingsPersonalFragment target;

    /**
     * Kept only so that unbind can remove the listeners attached in the constructor.
     */
    private View heightClickView;
    private View weightClickView;
    private View birthdayClickView;
    private View sexSelectorView;
    private View strideClickView;
    private View saveButtonView;

    public SettingsPersonalFragment_ViewBinding(final SettingsPersonalFragment target, View source) {
        this.target = target;

        // The lookup fails instead of returning null when the layout lacks the id or the view has
        // another type, with the quoted field name in the message.
        target.mTargetStepView = Utils.findRequiredViewAsType(source, R.id.setting_personal_target_step, "field 'mTargetStepView'", EditText.class);
        // One view serves as both the field and the click source, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.setting_personal_height, "field 'mHeightView' and method 'clickHeightView'");
        target.mHeightView = Utils.castView(view, R.id.setting_personal_height, "field 'mHeightView'", TextView.class);
        this.heightClickView = view;
        // The debouncing listener suppresses a repeated click that arrives before the previous one
        // has been handled, so the picker is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.clickHeightView();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_personal_weight, "field 'mWeightView' and method 'clickWeightView'");
        target.mWeightView = Utils.castView(view, R.id.setting_personal_weight, "field 'mWeightView'", TextView.class);
        this.weightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.clickWeightView();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_personal_birthday, "field 'mBirthdayView' and method 'clickBirthdayView'");
        target.mBirthdayView = Utils.castView(view, R.id.setting_personal_birthday, "field 'mBirthdayView'", TextView.class);
        this.birthdayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.clickBirthdayView();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_personal_sex_selector, "field 'mSexSelectorView' and method 'selectSexItem'");
        target.mSexSelectorView = Utils.castView(view, R.id.setting_personal_sex_selector, "field 'mSexSelectorView'", Spinner.class);
        this.sexSelectorView = view;
        ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                target.selectSexItem(position);
            }

            // Clearing the selection leaves the fragment's sex value unchanged.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_personal_stride, "field 'mStrideView' and method 'clickStrideView'");
        target.mStrideView = Utils.castView(view, R.id.setting_personal_stride, "field 'mStrideView'", TextView.class);
        this.strideClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.clickStrideView();
            }
        });
        // The save button has no fragment field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.settings_personal_save_button, "method 'onSaveClick'");
        this.saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickView) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        final SettingsPersonalFragment target = this.target;
        if (target == null) {
            // A second unbind fails loudly instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so the binding counts as released before any cleanup
            // runs.
            this.target = null;

            target.mTargetStepView = null;
            target.mHeightView = null;
            target.mWeightView = null;
            target.mBirthdayView = null;
            target.mSexSelectorView = null;
            target.mStrideView = null;

            // Removing the listeners keeps the views from holding references back to the fragment
            // after unbind.
            this.heightClickView.setOnClickListener(null);
            this.heightClickView = null;
            this.weightClickView.setOnClickListener(null);
            this.weightClickView = null;
            this.birthdayClickView.setOnClickListener(null);
            this.birthdayClickView = null;
            ((AdapterView<?>) this.sexSelectorView).setOnItemSelectedListener(null);
            this.sexSelectorView = null;
            this.strideClickView.setOnClickListener(null);
            this.strideClickView = null;
            this.saveButtonView.setOnClickListener(null);
            this.saveButtonView = null;
        }
    }
}
