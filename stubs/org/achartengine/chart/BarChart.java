/*
 * Stand-in for AChartEngine's BarChart (org.achartengine.chart), which is not served: draws the
 * series of a dataset as bars on a Canvas. Written from the app's callers.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * A bar chart: one bar per point, bars of several series side by side, over the visible range
 * of the renderer.
 */
public class BarChart {

    /**
     * How the bars of several series are placed.
     */
    public enum Type {
        /** Side by side. */
        DEFAULT
    }

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;

    /** Plot area of the last draw, in view pixels. */
    private final RectF mPlot = new RectF();

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        // The type is ignored, so bars of several series always stand side by side; AChartEngine's
        // BarChart can also stack them.
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * Draws the chart into the rectangle (x, y, width, height).
     */
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        // No legend, chart title or axis titles are drawn, though AChartEngine draws a legend by
        // default.
        XYMultipleSeriesRenderer r = mRenderer;
        fillMissingRange();
        double xMin = r.getXAxisMin();
        double xMax = r.getXAxisMax();
        double yMin = r.getYAxisMin();
        double yMax = r.getYAxisMax();
        int[] margins = r.getMargins();
        float labelsSize = r.getLabelsTextSize();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelsSize);
        paint.setColor(r.getMarginsColor());
        canvas.drawRect(x, y, x + width, y + height, paint);

        // The X labels get a row of their own below the plot.
        mPlot.set(x + margins[1], y + margins[0], x + width - margins[3], y + height - margins[2] - labelsSize * 1.5f);
        if (mPlot.width() <= 0 || mPlot.height() <= 0 || xMax <= xMin || yMax <= yMin) {
            return;
        }
        if (r.isApplyBackgroundColor()) {
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(mPlot, paint);
        }

        // Y labels, with the grid along X at each of them.
        double yStep = labelStep(yMax - yMin, r.getYLabels());
        paint.setTextAlign(r.getYLabelsAlign());
        float yLabelX = r.getYLabelsAlign() == Paint.Align.LEFT
                ? mPlot.left + r.getYLabelsPadding() : mPlot.left - r.getYLabelsPadding();
        for (double value = Math.ceil(yMin / yStep) * yStep; yStep > 0 && value <= yMax; value += yStep) {
            float py = toPixelY(value, yMin, yMax);
            if (r.isShowGridX()) {
                paint.setColor(r.getGridColor());
                canvas.drawLine(mPlot.left, py, mPlot.right, py, paint);
            }
            paint.setColor(r.getLabelsColor());
            canvas.drawText(format(value), yLabelX, py - r.getYLabelsVerticalPadding(), paint);
        }

        canvas.save();
        canvas.clipRect(mPlot.left, y, mPlot.right, y + height);

        // X labels: numbers, then the text labels, with the grid along Y at each of them.
        paint.setTextAlign(r.getXLabelsAlign());
        float xLabelY = mPlot.bottom + labelsSize * 1.2f;
        double xStep = labelStep(xMax - xMin, r.getXLabels());
        for (double value = Math.ceil(xMin / xStep) * xStep; xStep > 0 && value <= xMax; value += xStep) {
            drawXLabel(canvas, paint, toPixelX(value, xMin, xMax), xLabelY, format(value));
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            if (label.getKey() >= xMin && label.getKey() <= xMax) {
                drawXLabel(canvas, paint, toPixelX(label.getKey(), xMin, xMax), xLabelY, label.getValue());
            }
        }

        // Bars, from the value 0 (kept within the Y range) to each point's value.
        canvas.clipRect(mPlot);
        int seriesCount = Math.min(mDataset.getSeriesCount(), r.getSeriesRendererCount());
        float unit = (float) (mPlot.width() / (xMax - xMin));
        float barWidth = r.getBarWidth() > 0 ? r.getBarWidth()
                : (float) (unit / (1 + r.getBarSpacing()) / Math.max(seriesCount, 1));
        float base = toPixelY(Math.max(yMin, Math.min(0, yMax)), yMin, yMax);
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = r.getSeriesRendererAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float left = toPixelX(series.getX(i), xMin, xMax) - barWidth * seriesCount / 2 + barWidth * s;
                float top = toPixelY(series.getY(i), yMin, yMax);
                paint.setColor(seriesRenderer.getColor());
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
                if (seriesRenderer.isDisplayChartValues()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                    canvas.drawText(format(series.getY(i)), left + barWidth / 2, Math.min(top, base) - 4, paint);
                    paint.setTextSize(labelsSize);
                }
            }
        }
        canvas.restore();

        if (r.isShowAxes()) {
            paint.setColor(r.getLabelsColor());
            canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, paint);
            canvas.drawLine(mPlot.left, mPlot.top, mPlot.left, mPlot.bottom, paint);
        }
    }

    /**
     * Moves the visible X range by the given pixels of the last draw, within the pan limits.
     *
     * @return true when the range moved
     */
    public boolean panX(float pixels) {
        XYMultipleSeriesRenderer r = mRenderer;
        if (!r.isPanXEnabled() || mPlot.width() <= 0) {
            return false;
        }
        double min = r.getXAxisMin();
        double max = r.getXAxisMax();
        double delta = pixels * (max - min) / mPlot.width();
        double[] limits = r.getPanLimits();
        if (limits != null) {
            delta = Math.max(delta, limits[0] - min);
            delta = Math.min(delta, limits[1] - max);
        }
        if (delta == 0) {
            return false;
        }
        r.setXAxisMin(min + delta);
        r.setXAxisMax(max + delta);
        return true;
    }

    private void drawXLabel(Canvas canvas, Paint paint, float px, float py, String text) {
        if (mRenderer.isShowGridY()) {
            paint.setColor(mRenderer.getGridColor());
            canvas.drawLine(px, mPlot.top, px, mPlot.bottom, paint);
        }
        paint.setColor(mRenderer.getXLabelsColor());
        canvas.drawText(text, px, py, paint);
    }

    /**
     * An axis range not set is taken from the data (Y from 0).
     */
    private void fillMissingRange() {
        XYMultipleSeriesRenderer r = mRenderer;
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = 0;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (Double.isNaN(r.getXAxisMin())) {
            r.setXAxisMin(minX == Double.MAX_VALUE ? 0 : minX - 1);
        }
        if (Double.isNaN(r.getXAxisMax())) {
            r.setXAxisMax(maxX == -Double.MAX_VALUE ? 1 : maxX + 1);
        }
        if (Double.isNaN(r.getYAxisMin())) {
            r.setYAxisMin(0);
        }
        if (Double.isNaN(r.getYAxisMax())) {
            r.setYAxisMax(maxY > 0 ? maxY : 1);
        }
    }

    private float toPixelX(double value, double min, double max) {
        return (float) (mPlot.left + (value - min) * mPlot.width() / (max - min));
    }

    private float toPixelY(double value, double min, double max) {
        return (float) (mPlot.bottom - (value - min) * mPlot.height() / (max - min));
    }

    /**
     * A round step (1, 2, 2.5 or 5 times a power of ten) giving about count labels over the range;
     * 0 when no labels are wanted.
     */
    private static double labelStep(double range, int count) {
        if (count <= 0 || range <= 0) {
            return 0;
        }
        double raw = range / count;
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double[] factors = {1, 2, 2.5, 5, 10};
        for (double factor : factors) {
            if (factor * power >= raw) {
                return factor * power;
            }
        }
        return 10 * power;
    }

    private static String format(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
