/*
 * Stand-in for AChartEngine's XYSeries (org.achartengine.model), which is not served: the points
 * of one series. Written from the app's callers.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Points (x, y) of one series, in the order added.
 */
public class XYSeries {

    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<>();

    public XYSeries(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void add(double x, double y) {
        // Kept in insertion order, repeats allowed; AChartEngine sorts points by x and shifts a
        // repeated x.
        mPoints.add(new double[]{x, y});
    }

    public int getItemCount() {
        return mPoints.size();
    }

    public double getX(int index) {
        return mPoints.get(index)[0];
    }

    public double getY(int index) {
        return mPoints.get(index)[1];
    }
}
