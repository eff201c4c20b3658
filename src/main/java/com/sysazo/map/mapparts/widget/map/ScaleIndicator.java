/*
 * Map scale bar drawn in the lower right corner. setScaleInfo stores a WeightedSpan and requests a
 * redraw. onDraw then writes the span's text above a bracket-shaped bar whose pixel length is the
 * span's weight. Text and bar are each drawn twice, first with a wider edge-coloured stroke and
 * then in the main colour on top, so they appear outlined. Sizes are fixed dp values converted to
 * pixels when the view is built.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import map.layer2.WeightedSpan;

import com.sysazo.local.alkoo.simple.R;

public class ScaleIndicator extends View {

    private final int mainColor;
    private final int edgeColor;
    /**
     * Field initializers run after super() and before the constructor body, so these pixel sizes
     * are ready when the paints are created. The int cast truncates: 5 dp at density 1.5 gives 7
     * px.
     */
    private int tickLength = (int) (5f * getResources().getDisplayMetrics().density);
    private int thinStrokeWidth = (int) (1f * getResources().getDisplayMetrics().density);
    private int mainStrokeWidth = (int) (1f * getResources().getDisplayMetrics().density);
    private int edgeStrokeWidth = (int) (2f * getResources().getDisplayMetrics().density);
    private int margin = (int) (12f * getResources().getDisplayMetrics().density);
    private int textSize = (int) (14f * getResources().getDisplayMetrics().density);

    private WeightedSpan scaleInfo;
    private final Paint textFillPaint;
    private final Paint textEdgePaint;
    private final Paint mainLinePaint;
    private final Paint edgeLinePaint;
    private final Path scalePath;

    public ScaleIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The colours must be read before the create calls below, which copy them into the paints.
        mainColor = ContextCompat.getColor(context, R.color.map_scale_indicator_main_color);
        edgeColor = ContextCompat.getColor(context, R.color.map_scale_indicator_edge_color);
        textFillPaint = createTextFillPaint();
        textEdgePaint = createTextEdgePaint();
        mainLinePaint = createMainPaint();
        edgeLinePaint = createEdgePaint();
        scalePath = new Path();
    }

    private Paint createEdgePaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setColor(edgeColor);
        paint.setStrokeWidth(edgeStrokeWidth);
        return paint;
    }

    private Paint createMainPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(mainColor);
        paint.setStrokeWidth(mainStrokeWidth);
        return paint;
    }

    private Paint createTextEdgePaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setColor(edgeColor);
        paint.setStrokeWidth(thinStrokeWidth);
        return paint;
    }

    private Paint createTextFillPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(mainColor);
        paint.setStrokeWidth(thinStrokeWidth);
        return paint;
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setScaleInfo has supplied a span.
        if (scaleInfo == null) {
            return;
        }
        // 縮尺
        final float textWidth = textFillPaint.measureText(scaleInfo.getSpan().toString());
        // Right-aligns the text margin pixels from the right edge; at width 300, margin 24 and
        // text width 60, x is 216. The baseline sits two margins above the bottom, clear of the
        // bar below it.
        int textDrawX = (int) (getWidth() - margin - textWidth);
        int textDrawY = getHeight() - margin * 2;
        canvas.drawText(scaleInfo.getSpan().toString(), textDrawX, textDrawY, textEdgePaint);
        canvas.drawText(scaleInfo.getSpan().toString(), textDrawX, textDrawY, textFillPaint);
        // スケールバー
        final float lineWidth = scaleInfo.getWeight();
        final float right = getWidth() - margin;
        // The bar ends where the text ends; with weight 100 and right at 276, it runs from 176 to
        // 276.
        final float left = right - lineWidth;
        final float bottom = getHeight() - margin;
        final float top = bottom - tickLength;
        scalePath.reset();
        // Traces a bracket: an up-tick at the left, the baseline, then an up-tick at the right,
        // each tick tickLength tall.
        scalePath.moveTo(left, top);
        scalePath.lineTo(left, bottom);
        scalePath.lineTo(right, bottom);
        scalePath.lineTo(right, top);
        canvas.drawPath(scalePath, edgeLinePaint);
        canvas.drawPath(scalePath, mainLinePaint);
    }

    /**
     * スケール情報をセットします.
     *
     * @param scaleInfo スケール情報
     */
    public void setScaleInfo(WeightedSpan scaleInfo) {
        this.scaleInfo = scaleInfo;
        invalidate();
    }

}
