/*
 * Draws a circular step-progress ring: a full gray track and, on top of it, an arc whose length
 * follows a 0–100 progress value. onLayout fits the drawing bounds to the view's size, setProgress
 * turns the percentage into a sweep angle and requests a redraw, and onDraw paints both arcs
 * starting from the top of the circle. Both paints share one stroke width taken from a dimension
 * resource.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sysazo.local.alkoo.simple.R;

public class StepDegreeOfAchievedCircleView extends View {

    /**
     * trackPaint draws the full background circle and progressPaint draws the achieved arc.
     */
    private Paint trackPaint, progressPaint;
    private int strokeWidth;
    private RectF bounds;
    private float sweepAngle;

    public StepDegreeOfAchievedCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // The same width is also used in onLayout to inset the bounds.
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.step_degree_of_achieved_view_stroke_width);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.background_main));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.step_degree_of_achieved_circle_line));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        bounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Android measures angles clockwise from three o'clock, so a start of 270 is twelve
        // o'clock.
        super.onDraw(canvas);

        // draw background
        canvas.drawArc(bounds, 270, 360, false, trackPaint);

        //draw progress
        if (sweepAngle > 0) {
            // Skipped at zero progress, so only the track is drawn.
            canvas.drawArc(bounds, 270, sweepAngle, false, progressPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each edge is inset by half the stroke, so the stroke stays inside the view instead of
        // being clipped.
        bounds.set(strokeWidth / 2,
                strokeWidth / 2,
                getWidth() - strokeWidth / 2,
                getHeight() - strokeWidth / 2);
    }

    public void setProgress(int progress) {
        if (progress <= 0) {
            progress = 0;
        }  else if (progress > 100) {
            progress = 100;
        }

        // Integer math truncates the angle; for example, 25 gives 90 and 33 gives 11880 / 100 =
        // 118 degrees. postInvalidate works from any thread.
        this.sweepAngle = progress * 360 / 100;
        postInvalidate();
    }
}
