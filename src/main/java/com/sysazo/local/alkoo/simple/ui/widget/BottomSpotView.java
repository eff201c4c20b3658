/*
 * The constructor inflates the row layout into the view itself and binds the child views.
 * setSpotInfo then fills in the name and, when a distance is known, the step count and formatted
 * distance. The two-argument constructor forwards to the three-argument one, so binding happens
 * either way.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.common.StepConverter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;

/**
 * 地図の下に、選んだ地点の名前と現在地からの距離・歩数を表示する。
 */
public class BottomSpotView extends FrameLayout {

    @BindView(R.id.bottom_spot_name)
    TextView mNameView;
    @BindView(R.id.bottom_spot_distance_container)
    View mDistanceContainer;
    @BindView(R.id.bottom_spot_step)
    TextView mStepView;
    @BindView(R.id.bottom_spot_distance)
    TextView mDistanceView;
    @BindView(R.id.bottom_spot_distance_unit)
    TextView mDistanceUnitView;

    public BottomSpotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSpotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widget_bottom_spot_view, this);
        ButterKnife.bind(this);
    }

    /**
     * 地点の情報をセットする。
     *
     * @param distance 現在地からの距離(m)。現在地が分からない時は負の値で、距離と歩数を表示しない
     * @param name     地点の名前
     */
    public void setSpotInfo(int distance, String name) {
        mNameView.setText(name);
        // A negative distance returns early, so texts from an earlier call stay unchanged but
        // hidden.
        if (distance < 0) {
            mDistanceContainer.setVisibility(View.GONE);
            return;
        }
        // StepConverter turns metres into steps for this context, and the result is formatted with
        // thousands separators.
        mStepView.setText(DistanceFormatter.formatWithCommas(StepConverter.metersToSteps(getContext(), distance)));
        mDistanceView.setText(DistanceFormatter.formatKilometers(distance));
        // The unit comes from the same metre value, so the number and its unit always agree.
        mDistanceUnitView.setText(DistanceFormatter.getDistanceUnitRes(distance));
        mDistanceContainer.setVisibility(View.VISIBLE);
    }
}
