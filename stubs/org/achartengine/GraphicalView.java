/*
 * Stand-in for AChartEngine's GraphicalView (org.achartengine), which is not served: the View
 * that shows a chart. Written from the app's callers.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.BarChart;

/**
 * Draws its chart over the whole view; dragging sideways pans the chart.
 */
public class GraphicalView extends View {

    private final BarChart mChart;
    private final Paint mPaint = new Paint();
    private float mLastTouchX;

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Every touch is taken, even with panning off; AChartEngine hands touches on when pan
            // and zoom are both off, and it also zooms by pinching.
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left shows later x values.
                if (mChart.panX(mLastTouchX - event.getX())) {
                    invalidate();
                }
                mLastTouchX = event.getX();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
