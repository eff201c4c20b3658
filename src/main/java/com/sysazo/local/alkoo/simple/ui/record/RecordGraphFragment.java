package com.sysazo.local.alkoo.simple.ui.record;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.common.DateUtils;
import app.common.DistanceFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.RecordDailyGraphCalorieData;
import com.sysazo.local.alkoo.simple.ui.record.data.RecordDailyGraphDistanceData;
import com.sysazo.local.alkoo.simple.ui.record.data.RecordDailyGraphStepData;
import com.sysazo.local.alkoo.simple.ui.record.data.RecordGraphParameter;

import java.util.Date;

/**
 * Shows daily step, calorie and distance charts for the given parameters, and the spinner swaps
 * which chart is attached to the graph body.
 */
public class RecordGraphFragment extends Fragment {

    @BindView(R.id.record_graph_body)
    LinearLayout mGraphBody;
    @BindView(R.id.record_graph_type_spinner)
    Spinner mTypeSpinner;

    private Unbinder unbinder;
    private RecordGraphParameter parameters;
    private RecordGraphTypeAdapter typeAdapter;
    private g.a.b_2 calorieChart;
    private g.a.b_2 distanceChart;
    private g.a.b_2 stepChart;

    /**
     * 指定された日付より過去の年月だったら true を返す.
     *
     * @param targetDate   指定日付
     * @param comparedDate 比較対象日付
     * @return 過去の年月なら true / それ以外なら false
     */
    private boolean isEarlierMonth(String targetDate, String comparedDate) {
        // Only year and month are compared, so two dates in the same month are never "earlier"
        // whatever their day.
        DateUtils.DatePattern referencePattern = DateUtils.DatePattern.yyyyMM;
        Date target = DateUtils.parseDate(targetDate, referencePattern);
        Date compared = DateUtils.parseDate(comparedDate, referencePattern);
        return target.compareTo(compared) < 0;
    }

    /**
     * カロリーデータのSeriesを作成する.
     *
     * @return Series
     */
    private g.a.g.d_2 calorieSeries() {
        g.a.g.d_2 multipleSeries = new g.a.g.d_2();
        g.a.g.a_2 dataSeries = new g.a.g.a_2("calorie");
        for (RecordDailyGraphCalorieData calorieData : parameters.getDailyGraphCalorieList()) {
            dataSeries.a(calorieData.getCalorie());
        }
        multipleSeries.a(dataSeries.c());
        return multipleSeries;
    }

    /**
     * 距離データのSeriesを作成する.
     *
     * @return Series
     */
    private g.a.g.d_2 distanceSeries() {
        g.a.g.d_2 multipleSeries = new g.a.g.d_2();
        g.a.g.a_2 dataSeries = new g.a.g.a_2("distance");
        for (RecordDailyGraphDistanceData distanceData : parameters.getDailyGraphDistanceList()) {
            // Distances are rounded to one decimal place before plotting.
            dataSeries.a(DistanceFormatter.roundOneDecimal(distanceData.getDistance()));
        }
        multipleSeries.a(dataSeries.c());
        return multipleSeries;
    }

    /**
     * チャートの設定を返す.
     *
     * @param dataSize データの数
     * @param maxValue データ中の最大値
     * @return チャート設定
     */
    private g.a.h.d_2 createChart(int dataSize, int maxValue) {
        g.a.h.e_2 renderer = new g.a.h.e_2();
        renderer.k(ContextCompat.getColor(getActivity(), R.color.background_main));
        renderer.w(50f);
        renderer.v(true);
        renderer.u(getResources().getDimension(R.dimen.text_size_medium));
        renderer.t(ContextCompat.getColor(getActivity(), R.color.background_main));

        g.a.h.d_2 mDailyChart = new g.a.h.d_2();
        mDailyChart.a(renderer);
        mDailyChart.g1(0);
        mDailyChart.h1(Paint.Align.CENTER);
        mDailyChart.n1(7);
        mDailyChart.o1(Paint.Align.LEFT);

        // The visible x range starts 4 before the data size and ends one past it. For example, 30
        // days shows the range 26 to 31, which is about the last five points.
        mDailyChart.e1(dataSize - 4);
        mDailyChart.c1(dataSize + 1);

        mDailyChart.l1(0);
        // The y maximum is 125% of the peak in integer math. For example, a peak of 8000 gives
        // 10000, leaving room above the highest bar.
        mDailyChart.j1(maxValue + maxValue / 4);

        // 最初と月が変わる日のみ日付を「M/dd」形式で表示する（それ以外は「dd」形式）
        for (int i = 0; i < parameters.getDailyGraphStepList().size(); i++) {
            RecordDailyGraphStepData data = parameters.getDailyGraphStepList().get(i);
            if (i > 0) {
                String before = DateUtils.formatDate(DateUtils.DatePattern.yyyyMM, parameters.getDailyGraphStepList().get(i - 1).getDate());
                String now = DateUtils.formatDate(DateUtils.DatePattern.yyyyMM, data.getDate());

                // When the month changes between neighbouring days, the label shows the month as
                // well. For example, after 1/31 the next label is 2/01 rather than 01.
                if (isEarlierMonth(before, now)) {
                    // x positions are 1-based, matching the range that runs from 0 to dataSize +
                    // 1.
                    mDailyChart.V(i + 1, DateUtils.formatDate(DateUtils.DatePattern.Mdd_slash, data.getDate()));
                } else {
                    mDailyChart.V(i + 1, DateUtils.formatDate(DateUtils.DatePattern.dd, data.getDate()));
                }
            } else {
                mDailyChart.V(i + 1, DateUtils.formatDate(DateUtils.DatePattern.Mdd_slash, data.getDate()));
            }
        }

        // Pan limits use the same bounds as the axis ranges above, so the chart cannot be scrolled
        // past the data.
        mDailyChart.a1(new double[]{0, dataSize + 1, 0, maxValue + maxValue / 4});
        mDailyChart.N(getResources().getDimension(R.dimen.text_size_medium));
        mDailyChart.M(ContextCompat.getColor(getActivity(), R.color.text_secondary));
        mDailyChart.i1(ContextCompat.getColor(getActivity(), R.color.text_primary));
        com.sysazo.local.alkoo.simple.R(false);
        mDailyChart.S(true);
        mDailyChart.W0(ContextCompat.getColor(getActivity(), R.color.text_secondary));
        mDailyChart.Z0(true, false);
        mDailyChart.U(false);
        mDailyChart.s1(false, false);
        mDailyChart.U0(0.1);
        mDailyChart.V0(getResources().getDimension(R.dimen.text_size_medium));
        mDailyChart.Q(false);
        mDailyChart.Y0(ContextCompat.getColor(getActivity(), R.color.white));
        mDailyChart.O(new int[]{getResources().getDimensionPixelSize(R.dimen.record_graph_body_margins), 0, 0, 0});
        mDailyChart.K(true);
        mDailyChart.L(ContextCompat.getColor(getActivity(), R.color.white));
        mDailyChart.q1(getResources().getDimension(R.dimen.record_graph_y_axis_label_horizontal_padding));
        mDailyChart.r1(getResources().getDimension(R.dimen.record_graph_y_axis_label_vertical_padding));

        return mDailyChart;
    }

    /**
     * 歩数データのSeriesを作成する.
     *
     * @return Series
     */
    private g.a.g.d_2 stepSeries() {
        g.a.g.d_2 multipleSeries = new g.a.g.d_2();
        g.a.g.a_2 dataSeries = new g.a.g.a_2("step");
        for (RecordDailyGraphStepData stepData : parameters.getDailyGraphStepList()) {
            dataSeries.a(stepData.getStep());
        }
        multipleSeries.a(dataSeries.c());
        return multipleSeries;
    }

    /**
     * Parameters go through the arguments Bundle so they survive the fragment being recreated.
     */
    public static RecordGraphFragment newInstance(RecordGraphParameter parameters) {
        RecordGraphFragment fragment = new RecordGraphFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY_GRAPH_PARAMS", parameters);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, parameters stays null and onCreateView will fail when it
        // builds the charts.
        if (getArguments() != null) {
            parameters = (RecordGraphParameter) getArguments().getSerializable("BUNDLE_KEY_GRAPH_PARAMS");
        }

        typeAdapter = new RecordGraphTypeAdapter(getActivity());
        typeAdapter.addAll(RecordGraphTypeAdapter.GraphType.values());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.record_graph_title);


        View view = inflater.inflate(R.layout.fragment_record_graph, container, false);
        unbinder = ButterKnife.bind(this, view);

        // All three charts are built up front, so switching graph type only swaps views and does
        // not rebuild anything.
        stepChart = g.a.a_2.b(getActivity(), stepSeries(), createChart(parameters.getDailyGraphStepList().size(), parameters.getMaxStep()), g.a.f.b_2.a_2.DEFAULT);
        calorieChart = g.a.a_2.b(getActivity(), calorieSeries(), createChart(parameters.getDailyGraphCalorieList().size(), parameters.getMaxCalorie()), g.a.f.b_2.a_2.DEFAULT);
        // The maximum distance is rounded up to an int, so a peak of 3.2 gives an axis based on 4.
        distanceChart = g.a.a_2.b(getActivity(), distanceSeries(), createChart(parameters.getDailyGraphDistanceList().size(), (int) Math.ceil(parameters.getMaxDistance())), g.a.f.b_2.a_2.DEFAULT);

        mTypeSpinner.setAdapter(typeAdapter);

        return view;
    }

    /**
     * Unbinds before super so the bound views are released while the view is torn down.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnItemSelected(R.id.record_graph_type_spinner)
    void onItemSelectedTypeSpinner(AdapterView<?> parent, View view, int position, long id) {

        // Clears the body first, so only one chart is attached at a time.
        mGraphBody.removeAllViews();
        RecordGraphTypeAdapter.GraphType type = typeAdapter.getItem(position);
        switch (type) {
            case STEP:
                mGraphBody.addView(stepChart);
                break;
            case CALORIE:
                mGraphBody.addView(calorieChart);
                break;
            case DISTANCE:
                mGraphBody.addView(distanceChart);
                break;
            default:
                // NOP
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the step chart at once. Selecting item 0 may fire the listener, which clears the
        // body and adds the chart again, so nothing is duplicated.
        mGraphBody.addView(stepChart);
        mTypeSpinner.setSelection(0);
    }
}
