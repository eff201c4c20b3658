/*
 * Edits the personal profile held by PersonalPreferences. The fragment keeps working copies of
 * each value in fields, which are loaded from the preferences on first creation or from the
 * saved-instance bundle after recreation, and shows them through views bound by ButterKnife.
 * Tapping height, weight or stride opens a number picker whose result comes back through
 * onNumberSet, keyed by request code. Tapping the birthday opens a date picker, and the sex
 * spinner writes its choice straight into the field. Nothing is stored until the save button
 * passes the target-step check; then every value is written and a host implementing
 * OnSettingsSavedListener is notified.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.common.DateFormatType;
import app.common.DateUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayMode;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.settings.Gender;
import com.sysazo.local.alkoo.simple.ui.widget.NumberPickerDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.NumberPickerParam;

import java.util.Calendar;
import java.util.Date;

public class SettingsPersonalFragment extends Fragment implements NumberPickerDialogFragment.NumberPickerListener {

    /**
     * Unlike the other values, the target step is typed freely and is only read back from this
     * text box at save time.
     */
    @BindView(R.id.setting_personal_target_step)
    EditText mTargetStepView;
    @BindView(R.id.setting_personal_height)
    TextView mHeightView;
    @BindView(R.id.setting_personal_weight)
    TextView mWeightView;
    @BindView(R.id.setting_personal_birthday)
    TextView mBirthdayView;
    @BindView(R.id.setting_personal_sex_selector)
    Spinner mSexSelectorView;
    @BindView(R.id.setting_personal_stride)
    TextView mStrideView;

    private Unbinder unbinder;

    /**
     * Updated from the text box only in onSaveClick; until then the box may hold an unsaved,
     * unchecked value.
     */
    private int targetStep;

    private int height;

    private float weight;

    private Date birthday;

    private Gender sex;

    private float stride;

    /**
     * Created in onCreate rather than with the view, so it survives view recreation and is filled
     * with Gender values only once.
     */
    private SexAdapter sexAdapter;

    /**
     * Stays null when the host activity does not implement the interface, which is why onSaveClick
     * checks it.
     */
    private OnSettingsSavedListener listener;

    public static SettingsPersonalFragment newInstance() {
        final SettingsPersonalFragment fragment = new SettingsPersonalFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sexAdapter = new SexAdapter(getActivity(), R.layout.common_spinner_item);
        final WalkSpeedAdapter walkSpeedAdapter = new WalkSpeedAdapter(getActivity(), R.layout.common_spinner_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set layout
        final AnalyticsScreen page = AnalyticsScreen.SETTINGS_PERSONAL;
        final DisplayMode displayMode = DisplayModeProvider.getMode(getActivity());
        // The layout depends on the current display mode; it is inflated without a parent.
        @SuppressLint("InflateParams") final View view = inflater.inflate(page.getLayoutId(displayMode), null);
        this.unbinder = ButterKnife.bind(this, view);

        // restore saved state
        if (savedInstanceState != null) {
            this.targetStep = savedInstanceState.getInt("bundle_key_target_step");
            this.height = savedInstanceState.getInt("bundle_key_height");
            this.weight = savedInstanceState.getFloat("bundle_key_weight");
            this.birthday = (Date) savedInstanceState.getSerializable("bundle_key_birthday");
            this.sex = (Gender) savedInstanceState.getSerializable("bundle_key_sex");
            this.stride = savedInstanceState.getFloat("bundle_key_stride");
        } else {
            final PersonalPreferences pref = new PersonalPreferences(getContext());
            this.targetStep = pref.getTargetStep();
            this.height = pref.getHeight();
            this.weight = pref.getWeight();
            this.birthday = pref.getBirthday();
            this.sex = pref.getSex();
            this.stride = pref.getStride();
        }
        // Must run after the fields are set; refreshViews uses sex.ordinal(), so sex must not be
        // null here.
        refreshViews();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getString(R.string.settings_personal_fragment_title));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so nothing may touch them until onCreateView
        // binds again.
        this.unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putInt("bundle_key_target_step", this.targetStep);
        outState.putInt("bundle_key_height", this.height);
        outState.putFloat("bundle_key_weight", this.weight);
        outState.putSerializable("bundle_key_birthday", this.birthday);
        outState.putSerializable("bundle_key_sex", this.sex);
        outState.putFloat("bundle_key_stride", this.stride);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSettingsSavedListener) {
            this.listener = (OnSettingsSavedListener) context;
        }
    }

    @OnItemSelected(R.id.setting_personal_sex_selector)
    public void selectSexItem(int pos) {
        // The adapter was filled in Gender.values() order, so the spinner position is also the
        // Gender's ordinal, the same mapping refreshViews uses when it sets the selection.
        Gender gender = this.sexAdapter.getItem(pos);
        this.sex = gender;
    }

    @OnClick(R.id.setting_personal_stride)
    public void clickStrideView() {
        final NumberPickerParam param = new NumberPickerParam();
        param.maxValue = 300.0f;
        param.minValue = 1.0f;
        param.value = this.stride;
        param.allowDecimal = true;
        param.title = getString(R.string.settings_personal_dialog_title_stride);
        param.unit = getString(R.string.settings_personal_stride_unit);
        // Request code 3 routes the picked value to the stride branch of onNumberSet.
        param.requestCode = 3;
        final NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(this, param);
        fragment.showSingle(getFragmentManager());
    }

    @OnClick(R.id.setting_personal_birthday)
    public void clickBirthdayView() {
        final Calendar calendar = Calendar.getInstance();
        // The same Calendar is captured by the listener and only its year, month and day are
        // overwritten, so the old birthday's time of day carries over.
        calendar.setTime(this.birthday);
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                birthday = calendar.getTime();
                mBirthdayView.setText(DateUtils.formatDate(DateFormatType.yyyyMd_jp, birthday));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(R.string.settings_personal_dialog_title_birthday);
        // Limiting the picker to the current moment keeps future birthdays out, so calculateAge
        // normally starts from a past date.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    @OnClick(R.id.setting_personal_weight)
    public void clickWeightView() {
        final NumberPickerParam param = new NumberPickerParam();
        param.maxValue = 299.9f;
        param.minValue = 1.0f;
        param.value = this.weight;
        param.allowDecimal = true;
        param.title = getString(R.string.settings_personal_dialog_title_weight);
        param.unit = getString(R.string.settings_personal_weight_unit);
        // Request code 2 routes the result to the weight branch; weight may be fractional, from
        // 1.0 to 299.9.
        param.requestCode = 2;
        final NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(this, param);
        fragment.showSingle(getFragmentManager());
    }

    @OnClick(R.id.setting_personal_height)
    public void clickHeightView() {
        final NumberPickerParam param = new NumberPickerParam();
        param.maxValue = 300.0f;
        param.minValue = 50.0f;
        param.value = this.height;
        // Height is whole centimetres from 50 to 300; the int field is widened to a float for the
        // picker and truncated back in onNumberSet.
        param.allowDecimal = false;
        param.title = getString(R.string.settings_personal_dialog_title_height);
        param.unit = getString(R.string.settings_personal_height_unit);
        param.requestCode = 1;
        final NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(this, param);
        fragment.showSingle(getFragmentManager());
    }

    @OnClick(R.id.settings_personal_save_button)
    public void onSaveClick() {
        // Validation runs before the value is read, so the parse below only sees non-empty text
        // within the accepted range.
        if (isTargetStepInvalid()) {
            Toast.makeText(getActivity(), R.string.settings_personal_illegal_input, Toast.LENGTH_SHORT).show();
        } else {
            this.targetStep = Integer.valueOf(mTargetStepView.getText().toString());
            // Every field is written, including picker and spinner changes made since the last
            // save.
            savePreferences();
            Toast.makeText(getActivity(), R.string.settings_personal_save_finished, Toast.LENGTH_SHORT).show();
            if (this.listener != null) {
                // The host is told only after the values have been stored and the confirmation
                // shown.
                this.listener.onSettingsSaved();
            }
        }
    }

    /**
     * Puts every field into its view; it is called after each view creation because the bound
     * views are new each time.
     */
    private void refreshViews() {
        this.mTargetStepView.setText(String.valueOf(this.targetStep));
        this.mHeightView.setText(getString(R.string.settings_personal_height_with_unit, this.height));
        this.mWeightView.setText(getString(R.string.settings_personal_weight_with_unit, this.weight));
        this.mStrideView.setText(getString(R.string.with_cm_float, this.stride));
        this.mBirthdayView.setText(DateUtils.formatDate(DateFormatType.yyyyMd_jp, this.birthday));
        this.mSexSelectorView.setAdapter(this.sexAdapter);
        // The adapter outlives the view, so it is filled only on the first pass and in
        // Gender.values() order.
        if (this.sexAdapter.isEmpty()) {
            this.sexAdapter.addAll(Gender.values());
            this.sexAdapter.notifyDataSetChanged();
        }
        this.mSexSelectorView.setSelection(this.sex.ordinal());
    }

    /**
     * Returns true for empty text or for a number outside 1 to 99999; for example "0" is rejected
     * and "10000" is accepted.
     */
    private boolean isTargetStepInvalid() {
        final String getTargetStepViewText = mTargetStepView.getText().toString();
        final boolean isEmpty = TextUtils.isEmpty(getTargetStepViewText);
        if (isEmpty) {
            return true;
        }
        final int targetStep = Integer.parseInt(getTargetStepViewText);
        return targetStep < 1
                || targetStep > 99999;
    }

    private void savePreferences() {
        // A new PersonalPreferences over the same preference file is enough, since it holds no
        // state beyond the context.
        final PersonalPreferences pref = new PersonalPreferences(getContext());
        pref.setTargetStep(this.targetStep);
        pref.setHeight(this.height);
        pref.setWeight(this.weight);
        pref.setBirthday(this.birthday);
        pref.setSex(this.sex);
        pref.setStride(this.stride);
    }

    @Override
    public void onNumberSet(int id, int intValue, float floatValue) {
        if (id == 1) {
            this.height = (int) floatValue;
            this.mHeightView.setText(getString(R.string.settings_personal_height_with_unit, this.height));
        } else if (id == 2) {
            this.weight = floatValue;
            this.mWeightView.setText(getString(R.string.settings_personal_weight_with_unit, this.weight));
        } else if (id == 3) {
            this.stride = floatValue;
            this.mStrideView.setText(getString(R.string.with_cm_float, this.stride));
        }
    }

    /**
     * Implemented by the host activity to learn that onSaveClick has stored the values.
     */
    public interface OnSettingsSavedListener {

        void onSettingsSaved();
    }
}
