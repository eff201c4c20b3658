/*
 * Stand-in for AChartEngine's ChartFactory (org.achartengine), which is not served: makes the
 * chart views the app shows. Written from the app's callers.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Makes chart views.
 */
public class ChartFactory {

    private ChartFactory() {
    }

    /**
     * A view showing the dataset as a bar chart; the n-th series is drawn with the n-th series
     * renderer of the renderer.
     */
    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        // Unlike AChartEngine, no IllegalArgumentException for null arguments or unequal series
        // counts.
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }
}
