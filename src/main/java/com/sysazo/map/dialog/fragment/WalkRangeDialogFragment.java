/*
 * Lets the user pick a walk range in thousands of steps and previews the matching time, distance
 * and calories as the picker moves. The starting step count comes from a stored preference in
 * onCreate. StepConverter turns each picker value into kilometres, and showEstimates fills the
 * three hint texts from that distance. On the positive button the chosen steps are converted to
 * kilometres and passed to the host's weather controller through setPartsScale. After saving its
 * state, the fragment dismisses itself when it is recreated.
 */
package com.sysazo.map.dialog.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.PreferenceUtils;
import app.common.StepConverter;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.AlkooNumberPicker;

/**
 * 歩数変更時に表示されるダイアログ.
 */
public class WalkRangeDialogFragment extends MapDialogFragment {

    public static WalkRangeDialogFragment newInstance() {
        return new WalkRangeDialogFragment();
    }

    /**
     * Looked up in onCreateDialog and written by showEstimates, so showEstimates may only run
     * after they are assigned.
     */
    private TextView timeText;
    private TextView distanceText;
    private TextView calorieText;

    /**
     * The step count; 1000 is the default when no preference is stored.
     */
    private int stepCount = 1000;

    /**
     * 各種表示を反映させる.
     */
    private void showEstimates(final float km) {
        // Km drives all three texts; calories are the kcal for that distance cast to int.
        timeText.setText(
                getString(R.string.minutes, StepConverter.kmToMinutes(km)));
        // formatMeters gets metres, so 0.75 km is passed as 750.0.
        distanceText.setText(DistanceFormatter.formatMeters(km * 1000.0F));
        calorieText.setText(
                getString(R.string.kilo_calorie, (int)StepConverter.kilometersToCalories(getContext(), km)));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stepCount = PreferenceUtils.getInt(getContext(), "pref_name_change_walk_range",
                                            "pref_key_def_step", 1000);
        // onSaveInstanceState always stores true, so a recreated instance closes itself instead of
        // rebuilding the picker.
        if (savedInstanceState != null && savedInstanceState.getBoolean("bundle_key_is_dismiss", false)) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final View dialogView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.map_change_walk_range_dialog_layout, null);

        // ヒントにする値を表示.
        timeText = (TextView) dialogView.findViewById(R.id.walk_range_hint_time);
        distanceText = (TextView) dialogView.findViewById(R.id.walk_range_hint_distance);
        calorieText = (TextView) dialogView.findViewById(R.id.walk_range_hint_calorie);
        // Shows the estimates for the stored count before the picker is touched.
        showEstimates(StepConverter.stepsToKilometers(getContext(), stepCount));

        // 歩数用の ナンバーピッカー.
        final AlkooNumberPicker numberPicker = (AlkooNumberPicker) dialogView.findViewById(R.id.walk_range_change_step_number_picker);
        // Picker units are thousands of steps, so the range covers 1000 to 100000 steps.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(100);
        // Integer division drops the remainder: a stored 2500 steps shows as 2.
        numberPicker.setValue(stepCount / 1000);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
                // Same conversion as the confirm button: a value of 7 becomes 7000 steps, then
                // kilometres through StepConverter.
                final float km = StepConverter.stepsToKilometers(getContext(), newVal * 1000);
                showEstimates(km);
            }
        });

        return new AlertDialog.Builder(getMapController())
                .setTitle(R.string.map_dialog_change_walk_range_title)
                .setView(dialogView)
                .setPositiveButton(R.string.dialog_decide, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the picker at confirm time, so the applied value is whatever is
                        // shown; Cancel applies nothing.
                        final int steps = numberPicker.getValue() * 1000;
                        getMapController().getWeatherController().setPartsScale(StepConverter.stepsToKilometers(getContext(), steps));
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("bundle_key_is_dismiss", true);
    }
}
