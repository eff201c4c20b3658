/*
 * Draws a route profile onto a copy of a background image. Values are scaled into the style's
 * pixel box, and each step between neighbouring points is classed by its slope in percent against
 * splitIndex. Steps under the split, downhill ones included, get the Above stroke and fill; steps
 * at or over it get the Below pair. renderGraph decodes the background, has drawGraph paint lines,
 * fills and the optional marker, then draws the axis labels. Callers set GraphStyle's public
 * fields before rendering.
 */
package com.sysazo.local.alkoo.simple.ui.widget.gradient;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GradientGraphRenderer {

    /**
     * Plain holder of drawing settings. The Above fields style steps with slope below splitIndex,
     * and the Below fields style steps at or above it.
     */
    public static class GraphStyle {
        public int strokeColorAbove;
        public int strokeColorBelow;
        public int fillColorAbove;
        public int fillColorBelow;
        public int strokeWidthAbove;
        public int strokeWidthBelow;
        public int splitIndex;
        public int labelColor;
        public int labelTextSize;
        public int xLabelCount;
        public int yLabelCount;
        public boolean showLabels;
        // グラフ領域(pixel)
        public int graphLeft;
        public int graphRight;
        public int graphTop;
        public int graphBottom;
        public int backgroundResId;
        public boolean showMarker;
        public int markerTop;
        public int markerBottom;
        public int markerFillColor;
        public int markerStrokeColor;
        public int markerStrokeWidth;
    }

    public static Bitmap renderGraph(
            Resources resources,
            GraphStyle style,
            float[] distData,
            float minValue, float maxValue,
            int length,
            int slideIndex) {
        // With no background resource, an empty 1x1 bitmap is returned and nothing is drawn.
        if (0 == style.backgroundResId) return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off density scaling keeps the image at its own pixel size, so the
        // graphLeft/Right/Top/Bottom coordinates line up with it.
        options.inScaled = false;

        Bitmap bitmap = BitmapFactory
                .decodeResource(resources, style.backgroundResId, options)
                .copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(bitmap);
        drawGraph(style, distData, minValue, maxValue, canvas, length, slideIndex);
        drawLabels(style, minValue, maxValue, length, canvas);

        return bitmap;
    }

    public static void drawGraph(GraphStyle style, float[] distData, float minValue, float maxValue, Canvas canvas, int length, int slideIndex) {
        // Horizontal distance per point, used as the run of each slope. For example, a length of
        // 3000 over 100 points gives 30. It divides by the point count, not the number of steps.
        float distance = (float) length / (float) distData.length;
        // 上部 線描画
        Paint strokePaintAbove = createStrokePaint(style.strokeColorAbove, style.strokeWidthAbove);
        // 下部 線描画
        Paint strokePaintBelow = createStrokePaint(style.strokeColorBelow, style.strokeWidthBelow);
        // The bounds -10000 and 10000 act as open ends, so the two calls split every step at
        // splitIndex.
        Path linePathAbove = buildLinePath(distData, style, minValue, maxValue, distance, -10000, style.splitIndex, true);
        Path linePathBelow = buildLinePath(distData, style, minValue, maxValue, distance, style.splitIndex, 10000, false);
        canvas.drawPath(linePathAbove, strokePaintAbove);
        canvas.drawPath(linePathBelow, strokePaintBelow);

        // 上部 塗り画描画
        Paint fillPaintAbove = createFillPaint(style.fillColorAbove);
        // 下部 塗り画描画
        Paint fillPaintBelow = createFillPaint(style.fillColorBelow);
        // Fills are painted after both lines, so they lie over the strokes.
        List<Path> fillPathsAbove = buildSegmentPaths(distData, style, minValue, maxValue, distance, -10000, style.splitIndex, true);
        List<Path> fillPathsBelow = buildSegmentPaths(distData, style, minValue, maxValue, distance, style.splitIndex, 10000, false);
        for (Path path : fillPathsAbove) {
            canvas.drawPath(path, fillPaintAbove);
        }
        for (Path path : fillPathsBelow) {
            canvas.drawPath(path, fillPaintBelow);
        }

        if (style.showMarker) {
            // スライド用直線描画
            Paint strokeMarker = createStrokePaint(style.markerStrokeColor, style.markerStrokeWidth);
            Path lineMarker = buildMarkerLinePath(distData, style, minValue, maxValue, slideIndex);
            canvas.drawPath(lineMarker, strokeMarker);
        }

        if (style.showMarker) {
            // スライド用塗り画描画 (左部)
            Paint paintMarker = createFillPaint(style.markerFillColor);
            Path pathMarker = buildLeftMarkerPath(distData, style, minValue, maxValue, slideIndex);
            canvas.drawPath(pathMarker, paintMarker);
        }

        // renderGraph already draws the labels, so a true value here draws them twice.
        if (style.showLabels) {
            drawLabels(style, minValue, maxValue, length, canvas);
        }
    }

    /**
     * Only odd tick indices get a label. With 6 X ticks they fall at 1/6, 3/6 and 5/6 of the
     * width; with 5 Y ticks they fall at 1/5, 3/5 and 5/5 of the height.
     */
    private static void drawLabels(GraphStyle style, float minValue, float maxValue, int distance, Canvas canvas) {
        Paint textPaint = createTextPaint(style.labelColor, style.labelTextSize);
        for (int i = 0; i <= style.xLabelCount; i++) {
            // X軸 距離ラベル
            if (i % 2 != 0) {
                String distance_str = formatDistance(i, distance, style.xLabelCount);
                float labelX = calcXLabelX(i, distance_str, textPaint, style.graphLeft, style.graphRight, style.xLabelCount);
                float labelY = calcXLabelY(textPaint, style.graphBottom);
                canvas.drawText(distance_str, labelX, labelY, textPaint);
            }
        }

        for (int i = 0; i <= style.yLabelCount; i++) {
            // Y軸 標高ラベル
            if (i % 2 != 0) {
                String value = formatValue(i, minValue, maxValue, style.yLabelCount);
                float labelX = calcYLabelX(value, textPaint, style.graphLeft);
                float labelY = calcYLabelY(i, textPaint, style.graphBottom, style.graphTop, style.yLabelCount);
                canvas.drawText(value, labelX, labelY, textPaint);
            }
        }
    }

    /**
     * 勾配の計算
     */
    private static int calcSlope(int index, float[] distData, float distance) {
        // Rise over run in percent, truncated toward zero. For example, 12 to 13 over a distance
        // of 30 gives 3.33, which becomes 3. The index must be at least 1.
        return (int) ((distData[index] - distData[index - 1]) / distance * 100);
    }

    /**
     * 距離ラベル
     */
    private static String formatDistance(int i, float distance, int xLabelCount) {
        // 1000mで割り、小数点第一位までに丸める
        float value = new BigDecimal(i * distance / (xLabelCount * 1000))
                .setScale(1, BigDecimal.ROUND_HALF_DOWN)
                .floatValue();
        return String.valueOf(value);
    }

    /**
     * 距離ラベル X座標
     */
    private static float calcXLabelX(int i, String distance_str, Paint textPaint, float left, float right, int xLabelCount) {
        // Centres the text on the tick, which sits at i/xLabelCount of the graph width.
        return (left + i * Math.abs(right - left) / xLabelCount) - (textPaint.measureText(distance_str) / 2);
    }

    /**
     * 距離ラベル Y座標
     */
    private static float calcXLabelY(Paint textPaint, int bottom) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Puts the baseline one text height plus 5 px below graphBottom, so the labels sit under
        // the axis.
        float offset = Math.abs(Math.abs(metrics.top) - Math.abs(metrics.bottom)) + 5;
        return bottom + offset;
    }

    /**
     * 標高ラベル
     */
    private static String formatValue(int i, float minValue, float maxValue, int yLabelCount) {
        // 小数点以下を丸める
        int value = new BigDecimal(minValue + i * Math.abs(maxValue - minValue) / yLabelCount)
                .setScale(0, BigDecimal.ROUND_HALF_DOWN)
                .intValue();
        return String.valueOf(value);
    }

    /**
     * 標高ラベル X座標
     */
    private static float calcYLabelX(String value_str, Paint textPaint, float left) {
        // Right-aligns the text so it ends 5 px left of the graph.
        return left - (textPaint.measureText(value_str) + 5);
    }

    /**
     * 標高ラベル Y座標
     */
    private static float calcYLabelY(int i, Paint textPaint, float bottom, float top, int yLabelCount) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float labelH = Math.abs(Math.abs(metrics.top) - Math.abs(metrics.bottom));
        // Adds half the text height so the label is vertically centred on its tick.
        return (bottom - i * Math.abs(top - bottom) / yLabelCount) + labelH / 2;
    }

    /**
     * 一つ前の勾配の計算
     */
    private static int prevSlope(int index, float[] distData, float distance) {
        // The first step has no previous step and counts as 0.
        if (index - 2 >= 0) {
            return (int) ((distData[index - 1] - distData[index - 2]) / distance * 100);
        } else {
            return 0;
        }
    }

    /**
     * 次の勾配の計算
     */
    private static int nextSlope(int index, float[] distData, float distance) {
        // The last step has no next step and counts as 0.
        if (index + 1 < distData.length) {
            return (int) ((distData[index + 1] - distData[index]) / distance * 100);
        } else {
            return 0;
        }
    }

    private static Paint createStrokePaint(int color, int strokeWidth) {
        Paint style = new Paint();
        style.setColor(color);
        style.setStrokeWidth(strokeWidth);
        style.setStyle(Paint.Style.STROKE);
        style.setAntiAlias(true);
        return style;
    }

    private static Paint createFillPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private static Paint createTextPaint(int color, int textSize) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        return paint;
    }

    // 勾配が min 以上 max 未満の区間を表示する
    private static boolean isSegmentVisible(
            int slope,
            int prevSlope,
            int nextSlope,
            float distData,
            float prevDistData,
            int min,
            int max,
            float distance,
            boolean up) {
        // A lone step of exactly 1 between two flat neighbours goes to the up set whenever a
        // 1-unit rise's slope reaches min. For example, with distance 10 that slope is 10. The
        // Above call (min -10000) gets true, and the Below call (min 5) gets false, even though
        // the ordinary rule would class 10 as Below.
        if (prevSlope == 0 && nextSlope == 0
                && distData - prevDistData == 1
                && (int) (1 / distance * 100) >= min) {
            return up;
        }

        // The range includes min and excludes max, so a slope equal to splitIndex is only in the
        // Below set.
        return min <= slope && slope < max;
    }

    /**
     * One path for the whole series. Steps outside the slope range use moveTo, which leaves a gap
     * while the pen keeps following the data.
     */
    private static Path buildLinePath(float[] distData, GraphStyle style, float minValue, float maxValue, float distance, int min, int max, boolean up) {
        int graphHeight = Math.abs(style.graphBottom - style.graphTop);
        int graphWidth = Math.abs(style.graphLeft - style.graphRight);

        int count = distData.length;
        Path linePath = new Path();
        linePath.moveTo(
                calcPointX(0, graphWidth, count, style.graphLeft),
                calcPointY(distData[0], graphHeight, minValue, maxValue, style.graphBottom));

        for (int i = 1; i < count; i++) {
            int slope = calcSlope(i, distData, distance);
            int prevSlope = prevSlope(i, distData, distance);
            int nextSlope = nextSlope(i, distData, distance);
            float dist = distData[i];
            float prevDist = distData[i-1];

            if (isSegmentVisible(slope, prevSlope, nextSlope, dist, prevDist, min, max, distance, up)) {
                linePath.lineTo(
                        calcPointX(i, graphWidth, count, style.graphLeft),
                        calcPointY(distData[i], graphHeight, minValue, maxValue, style.graphBottom));
            } else {
                linePath.moveTo(
                        calcPointX(i, graphWidth, count, style.graphLeft),
                        calcPointY(distData[i], graphHeight, minValue, maxValue, style.graphBottom));
            }
        }
        return linePath;
    }

    private static List<Path> buildSegmentPaths(float[] distData, GraphStyle style, float minValue, float maxValue, float distance, int min, int max, boolean up) {
        List<Path> result = new ArrayList<>();
        int graphHeight = Math.abs(style.graphBottom - style.graphTop);
        int graphWidth = Math.abs(style.graphLeft - style.graphRight);

        for (int i = 1, size = distData.length; i < size; i++) {
            float prevX = calcPointX(i - 1, graphWidth, size, style.graphLeft);

            Path path = new Path();
            path.moveTo(prevX, calcPointY(distData[i - 1], graphHeight, minValue, maxValue, style.graphBottom) + 1);

            boolean add = false;
            // The inner loop moves i forward for as long as steps stay in range. A step out of
            // range with no open run leaves the path unused.
            do {
                int slope = calcSlope(i, distData, distance);
                int prevSlope = prevSlope(i, distData, distance);
                int nextSlope = nextSlope(i, distData, distance);
                float prevDist = distData[i-1];
                float dist = distData[i];

                float x = calcPointX(i, graphWidth, size, style.graphLeft);
                if (isSegmentVisible(slope, prevSlope, nextSlope, dist, prevDist, min, max, distance, up)) {
                    path.lineTo(x, calcPointY(distData[i], graphHeight, minValue, maxValue, style.graphBottom) + 1);
                    add = true;

                } else if (add) {
                    float posX = calcPointX(i - 1, graphWidth, size, style.graphLeft);
                    path.lineTo(posX, style.graphBottom);
                    path.lineTo(prevX, style.graphBottom);
                    result.add(path);
                    add = false;
                }

                // A run that reaches the last point is closed at that point's x, because no
                // further step will end it.
                if (add && i == size - 1) {
                    // グラフ一番右の処理
                    path.lineTo(x, style.graphBottom);
                    path.lineTo(prevX, style.graphBottom);
                    result.add(path);
                }
            } while (add && ++i < size);
        }
        return result;
    }

    private static Path buildLeftMarkerPath(float[] distData, GraphStyle style, float minValue, float maxValue, int slideIndex) {
        int graphWidth = Math.abs(style.graphLeft - style.graphRight);

        int count = distData.length;
        Path linePath = new Path();

        // Fills the band from graphLeft to the marker's x between markerTop and markerBottom.
        float posX = calcPointX(slideIndex, graphWidth, count, style.graphLeft);
        linePath.moveTo(style.graphLeft, style.markerTop);
        linePath.lineTo(style.graphLeft, style.markerBottom);
        linePath.lineTo(posX, style.markerBottom);
        linePath.lineTo(posX, style.markerTop);
        return linePath;
    }

    private static Path buildMarkerLinePath(float[] distData, GraphStyle style, float minValue, float maxValue, int slideIndex) {
        int graphWidth = Math.abs(style.graphLeft - style.graphRight);

        int count = distData.length;
        Path linePath = new Path();

        float posX = calcPointX(slideIndex, graphWidth, count, style.graphLeft);
        // Shifts the line right by half the stroke width, using integer division (5 / 2 = 2).
        linePath.moveTo(posX + style.markerStrokeWidth / 2, style.markerTop);
        linePath.lineTo(posX + style.markerStrokeWidth / 2, style.markerBottom);
        return linePath;
    }

    private static float calcPointX(int i, float graphWidth, float size, float left) {
        // Spreads the points evenly, so index 0 sits at left and index size-1 at left + width.
        // With the default style that is 93 to 733.
        return left + i * graphWidth / (size - 1);
    }

    private static float calcPointY(float distData, float graphHeight, float minValue, float maxValue, float graphBottom) {
        // minValue maps to graphBottom and maxValue to graphHeight above it. For example, height
        // 227, range 119..123 and value 121 give 113.5, so y is 337 - 113.5 = 223.5.
        float d = graphHeight * (distData - minValue) / (maxValue - minValue);
        return graphBottom - d;
    }

}
