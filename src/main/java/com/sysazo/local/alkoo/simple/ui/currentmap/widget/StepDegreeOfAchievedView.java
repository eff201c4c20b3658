/*
 * Composite widget that shows today's achieved steps against the target, both comma-formatted,
 * together with a percentage and the progress ring. updateSteps is the single entry point. It
 * computes the percentage once and passes it both to the ring, which clamps it to 100, and to the
 * label, which can show up to 999.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.DistanceFormatter;

import com.sysazo.local.alkoo.simple.R;

public class StepDegreeOfAchievedView extends FrameLayout {

    private StepDegreeOfAchievedCircleView circleView;
    private TextView degreeText, achievedStepText, targetStepText;

    public StepDegreeOfAchievedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_step_degree_achieved_view, this);
        circleView = (StepDegreeOfAchievedCircleView) findViewById(R.id.achieved_circle);
        degreeText = (TextView) findViewById(R.id.achieved_degree_text);
        achievedStepText = (TextView) findViewById(R.id.achieved_step_text);
        targetStepText = (TextView) findViewById(R.id.target_step_text);
    }

    /**
     * targetStep must be non-zero because it is the divisor below; a negative achievedStep is
     * shown as 0.
     */
    public void updateSteps(int achievedStep, int targetStep) {
        if (achievedStep <= 0) achievedStep = 0;
        achievedStepText.setText(DistanceFormatter.formatWithCommas(achievedStep));
        targetStepText.setText("/" + DistanceFormatter.formatWithCommas(targetStep));
        // Integer percentage, for example 6500 * 100 / 8000 = 81.
        int achievedDegree = achievedStep * 100 / targetStep;
        // Only the text is capped at 999; the ring clamps the same value to 100 by itself.
        if (achievedDegree > 999) achievedDegree = 999;
        circleView.setProgress(achievedDegree);
        degreeText.setText(getContext().getString(R.string.current_map_degree_of_achieved_unit, achievedDegree));
    }
}
