/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (org.achartengine.renderer), which is not
 * served: axes, labels, grid, colours and the visible range of a chart. Only the members the app
 * calls. Written from the app's callers.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings of a whole chart. The visible range (axis min and max) moves when the chart is panned.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> mSeriesRenderers = new ArrayList<>();

    private double mXAxisMin = Double.NaN;
    private double mXAxisMax = Double.NaN;
    private double mYAxisMin = Double.NaN;
    private double mYAxisMax = Double.NaN;
    private double[] mPanLimits;
    private boolean mPanXEnabled = true;
    private boolean mPanYEnabled = true;
    private boolean mZoomXEnabled = true;
    private boolean mZoomYEnabled = true;

    private int mXLabels = 5;
    private int mYLabels = 5;
    private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
    private Paint.Align mYLabelsAlign = Paint.Align.RIGHT;
    private final Map<Double, String> mXTextLabels = new TreeMap<>();
    private float mLabelsTextSize = 10f;
    private int mLabelsColor = Color.LTGRAY;
    private int mXLabelsColor = Color.LTGRAY;
    private float mYLabelsPadding;
    private float mYLabelsVerticalPadding = 2f;

    private boolean mShowGridX;
    private boolean mShowGridY;
    private int mGridColor = Color.argb(75, 200, 200, 200);
    private boolean mShowAxes = true;
    private boolean mShowLegend = true;

    private double mBarSpacing;
    private float mBarWidth = -1f;

    private int[] mMargins = new int[]{20, 30, 10, 20};
    private int mMarginsColor = Color.TRANSPARENT;
    private boolean mApplyBackgroundColor;
    private int mBackgroundColor = Color.TRANSPARENT;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mSeriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return mSeriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mSeriesRenderers.get(index);
    }

    public double getXAxisMin() {
        return mXAxisMin;
    }

    public void setXAxisMin(double min) {
        mXAxisMin = min;
    }

    public double getXAxisMax() {
        return mXAxisMax;
    }

    public void setXAxisMax(double max) {
        mXAxisMax = max;
    }

    public double getYAxisMin() {
        return mYAxisMin;
    }

    public void setYAxisMin(double min) {
        mYAxisMin = min;
    }

    public double getYAxisMax() {
        return mYAxisMax;
    }

    public void setYAxisMax(double max) {
        mYAxisMax = max;
    }

    public double[] getPanLimits() {
        return mPanLimits;
    }

    /**
     * Bounds the chart can be panned within: {x min, x max, y min, y max}.
     */
    public void setPanLimits(double[] panLimits) {
        // Only the first two values, the X bounds, ever limit panning here; AChartEngine also
        // holds Y within the last two.
        mPanLimits = panLimits;
    }

    public boolean isPanXEnabled() {
        return mPanXEnabled;
    }

    /**
     * Whether the chart can be dragged along each axis; this stand-in pans along X only.
     */
    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        mPanXEnabled = enabledX;
        mPanYEnabled = enabledY;
    }

    /**
     * Whether the chart can be zoomed along each axis; this stand-in does not zoom.
     */
    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        mZoomXEnabled = enabledX;
        mZoomYEnabled = enabledY;
    }

    public int getXLabels() {
        return mXLabels;
    }

    /**
     * About how many numeric labels the X axis gets; 0 leaves only the text labels.
     */
    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    /**
     * About how many numeric labels the Y axis gets.
     */
    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public Paint.Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        mXLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return mYLabelsAlign;
    }

    /**
     * RIGHT writes the Y labels left of the Y axis, LEFT writes them inside the plot.
     */
    public void setYLabelsAlign(Paint.Align align) {
        mYLabelsAlign = align;
    }

    public Map<Double, String> getXTextLabels() {
        return mXTextLabels;
    }

    /**
     * Writes text under the X axis at the given x.
     */
    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    /**
     * Colour of the Y labels and the axes.
     */
    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public float getYLabelsPadding() {
        return mYLabelsPadding;
    }

    /**
     * Horizontal gap between the Y axis and its labels.
     */
    public void setYLabelsPadding(float padding) {
        mYLabelsPadding = padding;
    }

    public float getYLabelsVerticalPadding() {
        return mYLabelsVerticalPadding;
    }

    /**
     * How far above its value a Y label's baseline sits.
     */
    public void setYLabelsVerticalPadding(float padding) {
        mYLabelsVerticalPadding = padding;
    }

    public boolean isShowGridX() {
        return mShowGridX;
    }

    public boolean isShowGridY() {
        return mShowGridY;
    }

    /**
     * Shows or hides both grids.
     */
    public void setShowGrid(boolean showGrid) {
        mShowGridX = showGrid;
        mShowGridY = showGrid;
    }

    /**
     * The grid lines that run along the X axis, one at each Y label.
     */
    public void setShowGridX(boolean showGrid) {
        mShowGridX = showGrid;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public boolean isShowAxes() {
        return mShowAxes;
    }

    public void setShowAxes(boolean showAxes) {
        mShowAxes = showAxes;
    }

    /**
     * Whether a legend is shown; this stand-in draws none.
     */
    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public double getBarSpacing() {
        return mBarSpacing;
    }

    /**
     * Gap between bars as a share of a bar's width, used when no bar width is set.
     */
    public void setBarSpacing(double spacing) {
        mBarSpacing = spacing;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Bar width in pixels.
     */
    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public int[] getMargins() {
        return mMargins;
    }

    /**
     * Space around the plot in pixels: {top, left, bottom, right}.
     */
    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return mApplyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        mApplyBackgroundColor = apply;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }
}
