/*
 * Lets the user pick a number with one integer wheel and an optional one-digit decimal wheel, then
 * hands the result to the target fragment. newInstance stores a NumberPickerParam in the
 * arguments, and onCreateDialog reads it back and builds the view through createView. createView
 * also keeps the two pickers in fields, which readValue reads when the positive button is pressed.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;

import java.math.BigDecimal;

public class NumberPickerDialogFragment extends SingleDialogFragment {

    public interface NumberPickerListener {
        void onNumberSet(int index, int which, float value);
    }

    /**
     * Assigned in createView and read by readValue, so they are only valid after onCreateDialog
     * has run.
     */
    private NumberPicker integerPicker;
    private NumberPicker decimalPicker;

    private View createView(final NumberPickerParam param) {
        final LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.number_picker_dialog, null);

        integerPicker = ButterKnife.findById(view, R.id.number_picker_dialog_integer_part);
        // Float bounds are cast to int; Java saturates the default Float.MAX_VALUE to
        // Integer.MAX_VALUE.
        integerPicker.setMaxValue((int) param.maxValue);
        integerPicker.setMinValue((int) param.minValue);
        integerPicker.setValue((int) param.value);
        integerPicker.setWrapSelectorWheel(false);

        decimalPicker = ButterKnife.findById(view, R.id.number_picker_dialog_decimal_part);
        if (!param.allowDecimal) {
            decimalPicker.setVisibility(View.GONE);
            ButterKnife.findById(view, R.id.number_picker_dialog_dot).setVisibility(View.GONE);
        } else {
            decimalPicker.setMaxValue(9);
            decimalPicker.setMinValue(0);
            // Keeps the first decimal digit: value 2.5 gives 25, and 25 % 10 is 5, while the
            // integer wheel got 2.
            decimalPicker.setValue((int) (param.value * 10) % 10);
        }

        TextView unitView = ButterKnife.findById(view, R.id.number_picker_dialog_unit);
        if (TextUtils.isEmpty(param.unit)) {
            unitView.setVisibility(View.GONE);
        } else {
            unitView.setText(param.unit);
        }
        return view;
    }

    private float readValue() {
        int integer = integerPicker.getValue();
        int decimal = decimalPicker.getValue();

        // Joins the two wheels and rounds half up to one decimal place before converting back to
        // float; for example, wheels 2 and 3 give 2.3.
        return new BigDecimal(integer + decimal / 10.0f)
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    public static NumberPickerDialogFragment newInstance(Fragment targetFragment, NumberPickerParam param) {
        final NumberPickerDialogFragment dialogFragment = new NumberPickerDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("arg_key_number_picker_dialog_param", param);
        dialogFragment.setArguments(bundle);
        // The target request code is fixed at -1; the caller's code travels as param.requestCode
        // and comes back as the index argument of onNumberSet.
        dialogFragment.setTargetFragment(targetFragment, -1);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final NumberPickerParam param = (NumberPickerParam) getArguments().getSerializable("arg_key_number_picker_dialog_param");

        builder.setView(createView(param))
                .setTitle(param.title)
                .setPositiveButton(R.string.dialog_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment targetFragment = getTargetFragment();
                        // Only a target fragment that implements NumberPickerListener is told;
                        // which is always 1, and the value is read from the wheels at click time.
                        if (targetFragment instanceof NumberPickerListener) {
                            ((NumberPickerListener) targetFragment).onNumberSet(param.requestCode, 1, readValue());
                        }
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), null)
                .create();
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
