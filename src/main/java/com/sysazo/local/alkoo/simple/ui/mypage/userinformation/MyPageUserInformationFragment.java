/*
 * Shows the user's profile values on the my-page screen and lets each one be edited in place
 * through a dialog, writing the result straight into PersonalPreferences. onCreate builds the
 * preferences object, onCreateView binds the views and fills every row through
 * refreshDescriptions, and each edit handler opens a dialog, most of them tagged with a request
 * code. Each dialog reports back through onItemSelected, onNumberSet or onStepEntered, which store
 * the value and redraw the affected row. Gender, birthday, height and weight changes also redraw
 * the metabolism row. The last dialog opened by the gender, birthday, height, weight or stride
 * handler is kept in currentDialog so onDestroyView can dismiss it.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.userinformation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.Analytics;
import app.common.DateFormatType;
import app.common.DistanceFormatter;
import app.common.FeatureFlags;
import app.webpage.PageUrlBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.core.PlanStatus;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.local.alkoo.simple.ui.settings.SettingsActivity;
import com.sysazo.local.alkoo.simple.ui.settings.Gender;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.ListDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.NumberPickerDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.NumberPickerParam;
import com.sysazo.local.alkoo.simple.ui.widget.SingleDialogFragment;

import java.util.Calendar;

public class MyPageUserInformationFragment extends Fragment implements ListDialogFragment.ItemSelectionCallback, NumberPickerDialogFragment.NumberPickerListener, StepInputDialogFragment.StepInputListener {

    @BindView(R.id.user_information_gender)
    com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink mGenderView;
    @BindView(R.id.user_information_target_step) com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink mTargetStepView;
    @BindView(R.id.user_information_birthday) com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink mBirthdayView;
    @BindView(R.id.user_information_height) com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink mHeightView;
    @BindView(R.id.user_information_weight) com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink mWeightView;
    @BindView(R.id.user_information_stride) com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink mStrideView;
    @BindView(R.id.user_information_metabolism)
    com.sysazo.local.alkoo.simple.ui.mypage.widget.DescriptionSink mMetabolismView;

    @BindView(R.id.user_information_member_status_area) View mMemberStatusArea;
    @BindView(R.id.user_information_member_status) TextView mMemberStatusText;

    /**
     * Created in onCreate, so it is non-null by the time onCreateView or any click or dialog
     * callback runs; every profile read and write in this fragment goes through this one instance.
     */
    private PersonalPreferences userSettings;

    /**
     * Typed as Object because it holds either a dialog fragment or a platform DatePickerDialog,
     * and onDestroyView checks which before dismissing. The target-step dialog is never stored
     * here.
     */
    private Object currentDialog;
    private Unbinder unbinder;

    public static MyPageUserInformationFragment newInstance() {
        return new MyPageUserInformationFragment();
    }

    /**
     * Fills every row from the stored preferences; it is called from onCreateView only after
     * ButterKnife.bind, because the view fields are null before binding.
     */
    private void refreshDescriptions() {
        mTargetStepView.setDescription(getString(R.string.step_string, DistanceFormatter.formatWithCommas(userSettings.getTargetStep())));
        mGenderView.setDescription(getString(userSettings.getSex().getLabelResId()));
        mBirthdayView.setDescription(DateFormatType.yyyyMd_jp.formatDate(userSettings.getBirthday()));
        mHeightView.setDescription(getString(R.string.with_cm, userSettings.getHeight()));
        mWeightView.setDescription(getString(R.string.with_kg, userSettings.getWeight()));
        mStrideView.setDescription(getString(R.string.with_cm_float, userSettings.getStride()));
        // Metabolism has its own method because several edit callbacks redraw only this row after
        // changing one of the inputs.
        refreshMetabolism();

        // The member-status row appears only when the feature flag allows it. A FREE plan shows
        // the free label in gray and any other plan shows the member label in orange; otherwise
        // the row is GONE and takes no space.
        if (FeatureFlags.shouldShowMemberRegister(getContext())) {
            boolean isFree = PlanStatus.getPlan() == PlanStatus.PlanType.FREE;
            mMemberStatusText.setText(isFree ? R.string.user_information_member_status_free
                    : R.string.user_information_member_status_member);
            mMemberStatusText.setTextColor(ContextCompat.getColor(getContext(), isFree ? R.color.grayD5 : R.color.orange));
            mMemberStatusArea.setVisibility(View.VISIBLE);
        } else {
            mMemberStatusArea.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the value already stored in userSettings, so each caller must save its new input
     * before calling this.
     */
    private void refreshMetabolism() {
        mMetabolismView.setDescription(userSettings.getMetabolism());
    }

    /**
     * Request code 1 is the key onItemSelected uses to treat the chosen index as a gender; the
     * items come from gender_array.
     */
    @OnClick(R.id.user_information_gender) void onClickGender() {
        final ListDialogFragment.ListDialogBuilder builder = new ListDialogFragment.ListDialogBuilder(this);
        builder.setTitle(R.string.user_information_gender);
        builder.setItems(R.array.gender_array);
        builder.setRequestCode(1);
        final ListDialogFragment dialogFragment = builder.build();
        dialogFragment.showIn(getFragmentManager());
        currentDialog = dialogFragment;

        Analytics.sendEvent(getContext(), "マイページユーザー情報", "性別タップ");
    }

    @OnClick(R.id.user_information_target_step) void onClickTargetStep() {
        // This dialog is not stored in currentDialog, so onDestroyView leaves it alone; its result
        // arrives through onStepEntered because create makes this fragment its target.
        StepInputDialogFragment.create(this).show(getFragmentManager(), "dialog");

        Analytics.sendEvent(getContext(), "マイページユーザー情報", "目標歩数タップ");
    }

    @OnClick(R.id.user_information_birthday) void onClickBirthday() {
        // The same Calendar seeds the picker with the stored birthday and is then changed by the
        // listener. Fields the picker does not set, such as the time of day, therefore carry over
        // from the old birthday.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(userSettings.getBirthday());
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                // DatePicker and Calendar both count months from 0, so the month passes through
                // unchanged.
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                mBirthdayView.setDescription(DateFormatType.yyyyMd_jp.formatCalendar(calendar));
                // Saved before refreshMetabolism, which reads from userSettings rather than from
                // the calendar.
                userSettings.setBirthday(calendar.getTime());
                refreshMetabolism();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.setTitle(R.string.settings_personal_dialog_title_birthday);
        // Caps the picker at the current moment, so a birthday in the future cannot be chosen.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
        currentDialog = dialog;

        Analytics.sendEvent(getContext(), "マイページユーザー情報", "生年月日タップ");
    }

    /**
     * Height is whole centimetres from 50 to 300; request code 2 routes the result to the height
     * case of onNumberSet.
     */
    @OnClick(R.id.user_information_height) void onClickHeight() {
        final NumberPickerParam param = new NumberPickerParam();
        param.maxValue = 300.0F;
        param.minValue = 50.0F;
        param.value = userSettings.getHeight();
        param.allowDecimal = false;
        param.title = getString(R.string.settings_personal_dialog_title_height);
        param.unit = getString(R.string.settings_personal_height_unit);
        param.requestCode = 2;

        final SingleDialogFragment dialogFragment = NumberPickerDialogFragment.newInstance(this, param);
        dialogFragment.showSingle(getFragmentManager());
        currentDialog = dialogFragment;

        Analytics.sendEvent(getContext(), "マイページユーザー情報", "身長タップ");
    }

    /**
     * Weight allows decimals from 1.0 to 299.9 and comes back under request code 3.
     */
    @OnClick(R.id.user_information_weight) void onClickWeight() {
        final NumberPickerParam param = new NumberPickerParam();
        param.maxValue = 299.9F;
        param.minValue = 1.0F;
        param.value = userSettings.getWeight();
        param.allowDecimal = true;
        param.title = getString(R.string.settings_personal_dialog_title_weight);
        param.unit = getString(R.string.settings_personal_weight_unit);
        param.requestCode = 3;

        final SingleDialogFragment dialogFragment = NumberPickerDialogFragment.newInstance(this, param);
        dialogFragment.showSingle(getFragmentManager());
        currentDialog = dialogFragment;

        Analytics.sendEvent(getContext(), "マイページユーザー情報", "体重タップ");
    }

    /**
     * Stride allows decimals from 1.0 to 300.0 and comes back under request code 4.
     */
    @OnClick(R.id.user_information_stride) void onClickStride() {
        final NumberPickerParam param = new NumberPickerParam();
        param.maxValue = 300.0F;
        param.minValue = 1.0F;
        param.value = userSettings.getStride();
        param.allowDecimal = true;
        param.title = getString(R.string.settings_personal_dialog_title_stride);
        param.unit = getString(R.string.settings_personal_stride_unit);
        param.requestCode = 4;

        final SingleDialogFragment dialogFragment = NumberPickerDialogFragment.newInstance(this, param);
        dialogFragment.showSingle(getFragmentManager());
        currentDialog = dialogFragment;

        Analytics.sendEvent(getContext(), "マイページユーザー情報", "歩幅タップ");
    }

    @OnClick(R.id.user_information_member_status_area) void onClickMemberStatus() {
        final Intent intent = WebViewActivity.createIntent(getContext(),
                new PageUrlBuilder(getContext(), PageUrlBuilder.PageType.ACCOUNT).buildUri().toString());
        startActivity(intent);

        Analytics.sendEvent(getContext(), "マイページユーザー情報", "会員情報タップ");
    }

    /**
     * Deletion itself is handled by the settings screen; this fragment only launches that screen
     * with DELETE_ALL_RECORD selected.
     */
    @OnClick(R.id.user_information_delete_all_record) void onClickDeleteAllRecord() {
        final Intent intent = SettingsActivity.createIntent(getContext(), SettingsActivity.SettingsScreen.DELETE_ALL_RECORD);
        startActivity(intent);

        Analytics.sendEvent(getContext(), "マイページユーザー情報", "記録を削除タップ");
    }

    @Override
    public void onNumberSet(int requestCode, int decimalPart, float floatValue) {
        // Dispatches on the request codes set in the picker handlers; any other code is ignored.
        // Height is truncated to int for both display and storage, so 170.9 becomes 170, while
        // weight and stride keep the float.
        switch (requestCode) {
        // Height
        case 2:
            mHeightView.setDescription(getString(R.string.with_cm, (int) floatValue));
            userSettings.setHeight((int) floatValue);
            refreshMetabolism();
            break;
        // Weight
        case 3:
            mWeightView.setDescription(getString(R.string.with_kg, floatValue));
            userSettings.setWeight(floatValue);
            refreshMetabolism();
            break;
        // Stride
        case 4:
            // Stride updates only its own row; the metabolism row is not redrawn for it.
            mStrideView.setDescription(getString(R.string.with_cm_float, floatValue));
            userSettings.setStride(floatValue);
            break;
        }
    }

    @Override
    public void onItemSelected(int requestCode, int which) {
        // Gender
        if (requestCode == 1) {
            // Relies on gender_array listing its labels in the same order as the Gender constants.
            // An index past the last constant throws ArrayIndexOutOfBoundsException.
            final Gender gender = Gender.values()[which];
            mGenderView.setDescription(getString(gender.getLabelResId()));
            userSettings.setSex(gender);
            refreshMetabolism();
        }
    }

    @Override
    public void onStepEntered(int enteredStepNum) {
        // Accepts 1 through 99999 inclusive. An entry of 0 or 100000 only shows the error toast
        // and leaves both the stored value and the row unchanged.
        if (enteredStepNum < 1 || 99999 < enteredStepNum) {
            Toast.makeText(getActivity(), R.string.settings_personal_illegal_input, Toast.LENGTH_SHORT).show();
        } else {
            userSettings.setTargetStep(enteredStepNum);
            mTargetStepView.setDescription(getString(R.string.step_string, DistanceFormatter.formatWithCommas(enteredStepNum)));
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSettings = new PersonalPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_mypage_user_information, container, false);
        // The Unbinder is kept so onDestroyView can release these bindings; onDestroyView relies
        // on this having run.
        unbinder = ButterKnife.bind(this, rootView);

        refreshDescriptions();

        return rootView;
    }

    @Override public void onDestroyView() {
        // Dismisses the last stored dialog so it does not outlive the view whose rows its
        // callbacks update. DatePickerDialog is an AlertDialog, so the birthday picker takes the
        // second branch.
        if (currentDialog instanceof DialogFragment) {
            ((DialogFragment) currentDialog).dismiss();
        } else if (currentDialog instanceof AlertDialog) {
            ((AlertDialog) currentDialog).dismiss();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

}
