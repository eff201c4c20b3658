/*
 * Compound view that inflates a fixed layout into itself and fills five text views with steps,
 * minutes, distance with its unit, and calories, all derived by setup from one route length in
 * metres.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.StepConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;

/**
 * 歩数データ表示に利用する。
 */
public class StepInfoBar extends FrameLayout {

    @BindView(R.id.step_info_bar_step)
    TextView mStepView;
    @BindView(R.id.step_info_bar_time)
    TextView mTimeView;
    @BindView(R.id.step_info_bar_distance)
    TextView mDistanceView;
    @BindView(R.id.step_info_bar_distance_unit)
    TextView mDistanceUnit;
    @BindView(R.id.step_info_bar_kcal)
    TextView mKcalView;

    public StepInfoBar(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public StepInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widget_step_info_bar, this);
        // Binding has to follow inflate, because the target views exist only once the layout has
        // been added as children.
        ButterKnife.bind(this);
    }

    /**
     * Despite the parameter name, this is also used for minutes and calories, and it prints the
     * plain integer with no separators.
     */
    private static void setNumberText(TextView textView, int distance) {
        textView.setText(String.valueOf(distance));
    }

    /**
     * ルートの距離でセットする。
     *
     * @param meters 距離(m)
     */
    public void setup(int meters) {
        // The updates are posted to the view's queue, so they run later on the UI thread, and
        // setup may be called before the view is laid out.
        post(() -> {
            // Every value below is derived from the same distance in metres through the converter
            // and formatter helpers.
            mStepView.setText(DistanceFormatter.formatWithCommas(StepConverter.metersToSteps(getContext(), meters)));
            setNumberText(mTimeView, StepConverter.metersToMinutes(meters));
            mDistanceView.setText(DistanceFormatter.formatKilometers(meters));
            mDistanceUnit.setText(DistanceFormatter.getDistanceUnitRes(meters));
            setNumberText(mKcalView, StepConverter.metersToCalories(getContext(), meters));
        });
    }
}
