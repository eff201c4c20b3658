/*
 * Stand-in for AChartEngine's CategorySeries (org.achartengine.model), which is not served: a
 * list of values, one per category. Written from the app's callers.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Values in category order.
 */
public class CategorySeries {

    private final String mTitle;
    private final List<Double> mValues = new ArrayList<>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public void add(double value) {
        mValues.add(value);
    }

    /**
     * The values as points: the n-th value (from 0) is at x = n + 1.
     */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(mTitle);
        for (int i = 0; i < mValues.size(); i++) {
            series.add(i + 1, mValues.get(i));
        }
        return series;
    }
}
