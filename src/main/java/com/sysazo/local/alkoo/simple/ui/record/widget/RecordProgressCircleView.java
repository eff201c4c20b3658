/*
 * Draws a white-filled circle with an outline and, on top, a clockwise green arc whose length
 * shows a progress percentage. initPaints prepares the three paints and the stroke width once, and
 * onLayout fits the oval to the view's size. setProgress turns a percentage into an angle and
 * requests a redraw, and onDraw paints with that angle.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sysazo.local.alkoo.simple.R;

/**
 * 歩行進捗を円で見せるカスタムビュー
 */
public class RecordProgressCircleView extends View {

    private Paint progressPaint;
    private Paint fillPaint;
    private Paint achievedLinePaint;
    private RectF bounds;
    private int strokeWidth;
    /**
     * Sweep in degrees, set by setProgress; at 0 no arc is drawn.
     */
    private float progressAngle;

    public RecordProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Both stroke paints use this width, and onLayout insets the oval by half of it.
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.record_progress_circle_view_stroke_width);

        // 進捗を表す線のPaint
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.record_progress_circle_green));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // 輪郭線のPaint
        achievedLinePaint = new Paint();
        achievedLinePaint.setAntiAlias(true);
        achievedLinePaint.setColor(ContextCompat.getColor(context, R.color.step_degree_of_achieved_circle_line));
        achievedLinePaint.setStyle(Paint.Style.STROKE);
        achievedLinePaint.setStrokeWidth(strokeWidth);

        // 内部を白くするためのPaint
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.record_progress_circle_white));
        fillPaint.setStyle(Paint.Style.FILL);

        // 円の描画範囲
        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fill first, then outline, then the arc, so the arc is painted over the outline.
        canvas.drawOval(bounds, fillPaint);
        canvas.drawOval(bounds, achievedLinePaint);

        if (progressAngle > 0){
            // Canvas angles start at three o'clock and grow clockwise, so 270 starts the arc at
            // twelve o'clock.
            canvas.drawArc(bounds, 270, progressAngle, false, progressPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view: stroke 10 on a 200 by 200 view gives bounds from 5,5 to 195,195. The division is
        // integer, so an odd width drops the half pixel.
        bounds.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
    }

    /**
     * 進捗をセットする
     * @param progress 進捗率
     */
    public void setProgress(int progress) {
        // Negative input counts as 0; values above 100 are not capped here.
        int p = progress <= 0 ? 0 : progress;
        // Integer arithmetic truncates before the value is stored as a float: 25 gives 90, and 33
        // gives 11880 / 100 = 118.
        progressAngle = p * 360 / 100;
        // postInvalidate may be called from outside the UI thread.
        postInvalidate();
    }
}
