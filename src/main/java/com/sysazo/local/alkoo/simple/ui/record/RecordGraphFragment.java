/*
 * Shows daily step, calorie and distance bar charts built from a RecordGraphParameter, with a
 * spinner choosing which one fills the graph body. newInstance stores the parameter in the
 * arguments. onCreate reads it back and fills the spinner adapter with every GraphType.
 * onCreateView binds views and builds all three chart views at once, and onViewCreated shows the
 * step chart and selects the first item. The selection handler then swaps the body's single child,
 * and all three charts share createChart's axis and label settings.
 */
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

import app.common.DateFormatType;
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

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Date;

public class RecordGraphFragment extends Fragment {

    @BindView(R.id.record_graph_body)
    LinearLayout mGraphBody;
    @BindView(R.id.record_graph_type_spinner)
    Spinner mTypeSpinner;

    private Unbinder unbinder;
    private RecordGraphParameter parameters;
    private RecordGraphTypeAdapter typeAdapter;
    /**
     * Built fresh in each onCreateView and only re-attached when the spinner selection changes.
     */
    private GraphicalView calorieChart;
    private GraphicalView distanceChart;
    private GraphicalView stepChart;

    /**
     * 指定された日付より過去の年月だったら true を返す.
     *
     * @param targetDate   指定日付
     * @param comparedDate 比較対象日付
     * @return 過去の年月なら true / それ以外なら false
     */
    private boolean isEarlierMonth(String targetDate, String comparedDate) {
        // Both strings are parsed with the same year-month pattern, so days play no part; the
        // strings passed in are produced by formatting with that same pattern.
        DateFormatType referencePattern = DateFormatType.yyyyMM;
        Date target = DateUtils.parseDate(targetDate, referencePattern);
        Date compared = DateUtils.parseDate(comparedDate, referencePattern);
        return target.compareTo(compared) < 0;
    }

    /**
     * カロリーデータのSeriesを作成する.
     *
     * @return Series
     */
    private XYMultipleSeriesDataset calorieSeries() {
        XYMultipleSeriesDataset multipleSeries = new XYMultipleSeriesDataset();
        CategorySeries dataSeries = new CategorySeries("calorie");
        // One value per day in list order; toXYSeries places them at x = 1, 2, … which is why
        // createChart labels position i + 1.
        for (RecordDailyGraphCalorieData calorieData : parameters.getDailyGraphCalorieList()) {
            dataSeries.add(calorieData.getCalorie());
        }
        multipleSeries.addSeries(dataSeries.toXYSeries());
        return multipleSeries;
    }

    /**
     * 距離データのSeriesを作成する.
     *
     * @return Series
     */
    private XYMultipleSeriesDataset distanceSeries() {
        XYMultipleSeriesDataset multipleSeries = new XYMultipleSeriesDataset();
        CategorySeries dataSeries = new CategorySeries("distance");
        for (RecordDailyGraphDistanceData distanceData : parameters.getDailyGraphDistanceList()) {
            // Distances are rounded to one decimal before plotting, so the values drawn on the
            // bars show that precision.
            dataSeries.add(DistanceFormatter.roundOneDecimal(distanceData.getDistance()));
        }
        multipleSeries.addSeries(dataSeries.toXYSeries());
        return multipleSeries;
    }

    /**
     * チャートの設定を返す.
     *
     * @param dataSize データの数
     * @param maxValue データ中の最大値
     * @return チャート設定
     */
    private XYMultipleSeriesRenderer createChart(int dataSize, int maxValue) {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor(ContextCompat.getColor(getActivity(), R.color.background_main));
        renderer.setLineWidth(50f);
        renderer.setDisplayChartValues(true);
        renderer.setChartValuesTextSize(getResources().getDimension(R.dimen.text_size_medium));
        renderer.setAnnotationsColor(ContextCompat.getColor(getActivity(), R.color.background_main));

        XYMultipleSeriesRenderer mDailyChart = new XYMultipleSeriesRenderer();
        mDailyChart.addSeriesRenderer(renderer);
        // Zero numeric x labels, so only the date text labels added below appear on the x axis.
        mDailyChart.setXLabels(0);
        mDailyChart.setXLabelsAlign(Paint.Align.CENTER);
        mDailyChart.setYLabels(7);
        mDailyChart.setYLabelsAlign(Paint.Align.LEFT);

        // The initial window shows the latest days: with 30 days it spans x 26 to 31, covering
        // bars 26–30, and panning reaches earlier bars.
        mDailyChart.setXAxisMin(dataSize - 4);
        mDailyChart.setXAxisMax(dataSize + 1);

        mDailyChart.setYAxisMin(0);
        // Quarter of headroom above the highest bar, using integer division: max 8000 gives 10000,
        // while max 3 gives 3 because 3 / 4 is 0.
        mDailyChart.setYAxisMax(maxValue + maxValue / 4);

        // 最初と月が変わる日のみ日付を「M/dd」形式で表示する（それ以外は「dd」形式）
        for (int i = 0; i < parameters.getDailyGraphStepList().size(); i++) {
            RecordDailyGraphStepData data = parameters.getDailyGraphStepList().get(i);
            if (i > 0) {
                String before = DateUtils.formatDate(DateFormatType.yyyyMM, parameters.getDailyGraphStepList().get(i - 1).getDate());
                String now = DateUtils.formatDate(DateFormatType.yyyyMM, data.getDate());

                // A label gets the month only when the previous day lies in an earlier month; for
                // example the 31st of one month then the 1st of the next labels the 1st as M/dd.
                if (isEarlierMonth(before, now)) {
                    mDailyChart.addXTextLabel(i + 1, DateUtils.formatDate(DateFormatType.Mdd_slash, data.getDate()));
                } else {
                    mDailyChart.addXTextLabel(i + 1, DateUtils.formatDate(DateFormatType.dd, data.getDate()));
                }
            } else {
                mDailyChart.addXTextLabel(i + 1, DateUtils.formatDate(DateFormatType.Mdd_slash, data.getDate()));
            }
        }

        // The limits are {minX, maxX, minY, maxY}, matching the y range set above and the x range
        // 0 to dataSize + 1.
        mDailyChart.setPanLimits(new double[]{0, dataSize + 1, 0, maxValue + maxValue / 4});
        mDailyChart.setLabelsTextSize(getResources().getDimension(R.dimen.text_size_medium));
        mDailyChart.setLabelsColor(ContextCompat.getColor(getActivity(), R.color.text_secondary));
        mDailyChart.setXLabelsColor(ContextCompat.getColor(getActivity(), R.color.text_primary));
        mDailyChart.setShowGrid(false);
        mDailyChart.setShowGridX(true);
        mDailyChart.setGridColor(ContextCompat.getColor(getActivity(), R.color.text_secondary));
        // Panning is allowed only horizontally and zoom is off, so the y scale set above stays
        // fixed.
        mDailyChart.setPanEnabled(true, false);
        mDailyChart.setShowLegend(false);
        mDailyChart.setZoomEnabled(false, false);
        mDailyChart.setBarSpacing(0.1);
        mDailyChart.setBarWidth(getResources().getDimension(R.dimen.text_size_medium));
        mDailyChart.setShowAxes(false);
        mDailyChart.setMarginsColor(ContextCompat.getColor(getActivity(), R.color.white));
        mDailyChart.setMargins(new int[]{getResources().getDimensionPixelSize(R.dimen.record_graph_body_margins), 0, 0, 0});
        mDailyChart.setApplyBackgroundColor(true);
        mDailyChart.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        mDailyChart.setYLabelsPadding(getResources().getDimension(R.dimen.record_graph_y_axis_label_horizontal_padding));
        mDailyChart.setYLabelsVerticalPadding(getResources().getDimension(R.dimen.record_graph_y_axis_label_vertical_padding));

        return mDailyChart;
    }

    /**
     * 歩数データのSeriesを作成する.
     *
     * @return Series
     */
    private XYMultipleSeriesDataset stepSeries() {
        XYMultipleSeriesDataset multipleSeries = new XYMultipleSeriesDataset();
        CategorySeries dataSeries = new CategorySeries("step");
        for (RecordDailyGraphStepData stepData : parameters.getDailyGraphStepList()) {
            dataSeries.add(stepData.getStep());
        }
        multipleSeries.addSeries(dataSeries.toXYSeries());
        return multipleSeries;
    }

    /**
     * Arguments survive fragment recreation, so the parameter must be passed here rather than set
     * on the instance.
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
        // onCreateView dereferences parameters without a check, so the fragment needs arguments
        // from newInstance.
        if (getArguments() != null) {
            parameters = (RecordGraphParameter) getArguments().getSerializable("BUNDLE_KEY_GRAPH_PARAMS");
        }

        // The adapter is created once per fragment and reused across view recreation.
        typeAdapter = new RecordGraphTypeAdapter(getActivity());
        typeAdapter.addAll(RecordGraphTypeAdapter.GraphType.values());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.record_graph_title);


        View view = inflater.inflate(R.layout.fragment_record_graph, container, false);
        unbinder = ButterKnife.bind(this, view);

        stepChart = ChartFactory.getBarChartView(getActivity(), stepSeries(), createChart(parameters.getDailyGraphStepList().size(), parameters.getMaxStep()), BarChart.Type.DEFAULT);
        calorieChart = ChartFactory.getBarChartView(getActivity(), calorieSeries(), createChart(parameters.getDailyGraphCalorieList().size(), parameters.getMaxCalorie()), BarChart.Type.DEFAULT);
        // The distance maximum is rounded up to an int for the axis; for example 4.2 becomes 5,
        // giving a y maximum of 5 + 5 / 4 = 6.
        distanceChart = ChartFactory.getBarChartView(getActivity(), distanceSeries(), createChart(parameters.getDailyGraphDistanceList().size(), (int) Math.ceil(parameters.getMaxDistance())), BarChart.Type.DEFAULT);

        mTypeSpinner.setAdapter(typeAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        // After this call mGraphBody and mTypeSpinner are null, and the spinner listener is
        // detached.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnItemSelected(R.id.record_graph_type_spinner)
    void onItemSelectedTypeSpinner(AdapterView<?> parent, View view, int position, long id) {

        // Emptying the body first keeps exactly one chart in it; a chart view still attached here
        // could not be added again elsewhere.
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

        // The step chart is added directly so the body is not empty before the spinner reports a
        // selection; the handler's removeAllViews keeps it from being added twice when the spinner
        // reports item 0.
        mGraphBody.addView(stepChart);
        mTypeSpinner.setSelection(0);
    }
}
