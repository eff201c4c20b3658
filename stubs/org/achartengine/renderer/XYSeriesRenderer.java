/*
 * Stand-in for AChartEngine's XYSeriesRenderer (org.achartengine.renderer), which is not served:
 * how one series is drawn. Only the members the app calls. Written from the app's callers.
 */
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * Look of one series: bar colour and the values written above the bars.
 */
public class XYSeriesRenderer {

    private int mColor = Color.BLUE;
    private float mLineWidth = 1f;
    private boolean mDisplayChartValues;
    private float mChartValuesTextSize = 10f;
    private int mAnnotationsColor = Color.LTGRAY;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Width of a line series; bars are not outlined, so a bar chart does not use it.
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    /**
     * Writes each value above its bar, in the series colour.
     */
    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }

    public float getChartValuesTextSize() {
        return mChartValuesTextSize;
    }

    public void setChartValuesTextSize(float textSize) {
        mChartValuesTextSize = textSize;
    }

    /**
     * Colour of a series' annotations; this stand-in's series carry no annotations.
     */
    public void setAnnotationsColor(int color) {
        mAnnotationsColor = color;
    }
}
