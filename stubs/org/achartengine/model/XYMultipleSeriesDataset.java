/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset (org.achartengine.model), which is not
 * served: the series a chart draws. Written from the app's callers.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of one chart; the n-th series is drawn with the n-th series renderer.
 */
public class XYMultipleSeriesDataset {

    private final List<XYSeries> mSeries = new ArrayList<>();

    public void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public int getSeriesCount() {
        return mSeries.size();
    }

    public XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
