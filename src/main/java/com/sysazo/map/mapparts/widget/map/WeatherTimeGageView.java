/*
 * Draws a horizontal time gauge with eighteen stops, from one hour before now to six hours after,
 * and lets the user pick a stop by touch. The constructor reads sizes, colours and labels from
 * resources, fills the points array with fixed time offsets and selects the current-time stop.
 * onLayout then gives each stop its x position, which both onDraw and the touch hit test read.
 * onTouchEvent maps the touch x to a stop with indexAt and lets isRestricted decide whether the
 * free plan may take it; only then are selectedIndex and the listener updated. The order of the
 * points array and selectedIndex are the shared state, and several methods index the array by
 * fixed positions.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sysazo.core.PlanStatus;
import com.sysazo.local.alkoo.simple.R;
import map.regulation.RoadRegulation;

/**
 * ゲージViewを表示します.
 */
public class WeatherTimeGageView extends View {

    /**
     * Receives the selection and restriction callbacks; while it is null, touches never change the
     * selection, because isRestricted is only reached when a listener is set.
     */
    private OnWeatherTimeGageChangeListener listener;

    /**
     * Offsets in minutes from now: ten-minute steps up to one hour after, then hourly steps up to
     * six hours after. The values are passed on to the listener and are not used for layout.
     */
    public enum TimeOffset {
        ONE_HOUR_BEFORE(-60),
        FIFTY_MINUTES_BEFORE(-50),
        FOURTY_MINUTES_BEFORE(-40),
        THIRTY_MINUTES_BEFORE(-30),
        TWENTY_MINUTES_BEFORE(-20),
        TEN_MINUTES_BEFORE(-10),
        CURRENT_TIME(0),
        TEN_MINUTES_AFTER(10),
        TWENTY_MINUTES_AFTER(20),
        THIRTY_MINUTES_AFTER(30),
        FOURTY_MINUTES_AFTER(40),
        FIFTY_MINUTES_AFTER(50),
        ONE_HOUR_AFTER(60),
        TWO_HOUR_AFTER(120),
        THREE_HOUR_AFTER(180),
        FOR_HOUR_AFTER(240),
        FIVE_HOUR_AFTER(300),
        SIX_HOUR_AFTER(360);

        TimeOffset(int minutes) {
            this.minutes = minutes;
        }

        public final int minutes;
    }

    /**
     * Width available to the stops, set in onLayout; layoutPoints splits it into 22 equal units.
     */
    private int gageWidth;
    /**
     * Index into points of the selected stop; it starts at the current-time stop and changes from
     * touch input only inside isRestricted.
     */
    private int selectedIndex;

    private Paint seekBarPaint;
    private Paint textPaint;
    private Paint linePaint;

    private int textSize;
    private int lineLength;
    private int pointMargin;
    private int pointRadius;

    private String labelBeforeOneHour;
    private String labelCurrentTime;
    private String labelAfterOneHour;
    private String labelAfterTwoHours;
    private String labelAfterThreeHours;
    private String labelAfterFourHours;
    private String labelAfterFiveHours;
    private String labelAfterSixHours;

    private int marginLeft;
    private int marginRight;
    private int textTopMargin;
    private int seekBarHeight;
    private int seekBarTopMargin;

    /**
     * Stops in left-to-right order; onDraw relies on 0, 6 and 12 to 17 being the labelled stops,
     * and isRestricted relies on 12 being the first blocked stop.
     */
    private GagePoint[] points = new GagePoint[18];

    /**
     * One stop of the gauge: its x position in pixels, its mark style and the two time values
     * handed to the listener.
     */
    public static class GagePoint {
        public GagePoint(int position, PointType type, TimeOffset time, RoadRegulation.TimeOffset timeValue) {
            this.position = position;
            this.type = type;
            this.time = time;
            this.timeValue = timeValue;
        }

        /**
         * Stays zero until layoutPoints runs from onLayout.
         */
        int position;
        PointType type;
        TimeOffset time;
        RoadRegulation.TimeOffset timeValue;
    }

    /**
     * LINE stops are drawn as vertical ticks, POINT stops as small dots.
     */
    private enum PointType {LINE, POINT}

    private Bitmap thumbBitmap;

    /**
     * 選択の制限を確認します.
     *
     * @param currentSelectIndex 選択中のIndex.
     * @return 選択が制限される場合はtrue
     */
    private boolean isRestricted(final int currentSelectIndex) {
        // 無料プランは1時間後以降を選択できない
        boolean isLimit;
        // Index 12 is one hour after now, so a free plan is blocked from that stop and every stop
        // to its right; in that case the selection is left unchanged.
        if (PlanStatus.getPlan() == PlanStatus.PlanType.FREE && currentSelectIndex >= 12) {
            isLimit = true;
        } else {
            selectedIndex = currentSelectIndex;
            isLimit = false;
        }
        // Redraws in both cases, even when the selection stays the same.
        invalidate();
        return isLimit;
    }

    /**
     * Reads every dimension, colour and label once; after this, size changes only move the stops
     * through onLayout.
     */
    public WeatherTimeGageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.seekBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (thumbBitmap == null) {
            thumbBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.map_weather_seek_thumb_normal);
        }
        textSize = (int) getResources().getDimension(R.dimen.text_size_small);

        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.map_weather_gage_line_stroke_width));
        linePaint.setColor(ContextCompat.getColor(context, R.color.text_disabled));
        textPaint.setTextSize(textSize);
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_primary));
        lineLength = (int) getResources().getDimension(R.dimen.map_weather_gage_line_length);
        pointMargin = (int) getResources().getDimension(R.dimen.map_weather_gage_point_margin);
        pointRadius = (int) getResources().getDimension(R.dimen.map_weather_gage_point_radius);

        labelBeforeOneHour = getResources().getString(R.string.map_weather_time_before_one_hour);
        labelCurrentTime = getResources().getString(R.string.map_weather_time_current_time);
        labelAfterOneHour = getResources().getString(R.string.map_weather_time_after_one_hour);
        labelAfterTwoHours = getResources().getString(R.string.map_weather_time_after_two_hour);
        labelAfterThreeHours = getResources().getString(R.string.map_weather_time_after_three_hour);
        labelAfterFourHours = getResources().getString(R.string.map_weather_time_after_four_hour);
        labelAfterFiveHours = getResources().getString(R.string.map_weather_time_after_five_hour);
        labelAfterSixHours = getResources().getString(R.string.map_weather_time_after_six_hour);

        marginLeft = (int) getResources().getDimension(R.dimen.map_weather_gage_margine_left);
        marginRight = (int) getResources().getDimension(R.dimen.map_weather_gage_margine_right);
        textTopMargin = (int) getResources().getDimension(R.dimen.map_weather_gage_text_top_margin);
        seekBarTopMargin = (int) getResources().getDimension(R.dimen.map_weather_seek_bar_top_margin);
        seekBarHeight = (int) getResources().getDimension(R.dimen.map_weather_seek_bar_height);

        // initPoints must run before findCurrentIndex, which reads the time of each entry and
        // would hit still-null array slots otherwise.
        initPoints();
        findCurrentIndex();
    }

    /**
     * Fills the 18 slots with their mark style and paired time values, in gauge order; positions
     * stay 0 until layout.
     */
    private void initPoints() {
        points[0] = new GagePoint(0, PointType.LINE, TimeOffset.ONE_HOUR_BEFORE, RoadRegulation.TimeOffset.ONE_HOUR_BEFORE);
        points[1] = new GagePoint(0, PointType.POINT, TimeOffset.FIFTY_MINUTES_BEFORE, RoadRegulation.TimeOffset.FIFTY_MINUTES_BEFORE);
        points[2] = new GagePoint(0, PointType.POINT, TimeOffset.FOURTY_MINUTES_BEFORE, RoadRegulation.TimeOffset.FORTY_MINUTES_BEFORE);
        points[3] = new GagePoint(0, PointType.POINT, TimeOffset.THIRTY_MINUTES_BEFORE, RoadRegulation.TimeOffset.THIRTY_MINUTES_BEFORE);
        points[4] = new GagePoint(0, PointType.POINT, TimeOffset.TWENTY_MINUTES_BEFORE, RoadRegulation.TimeOffset.TWENTY_MINUTES_BEFORE);
        points[5] = new GagePoint(0, PointType.POINT, TimeOffset.TEN_MINUTES_BEFORE, RoadRegulation.TimeOffset.TEN_MINUTES_BEFORE);
        points[6] = new GagePoint(0, PointType.LINE, TimeOffset.CURRENT_TIME, RoadRegulation.TimeOffset.CURRENT_TIME);
        points[7] = new GagePoint(0, PointType.POINT, TimeOffset.TEN_MINUTES_AFTER, RoadRegulation.TimeOffset.TEN_MINUTES_AFTER);
        points[8] = new GagePoint(0, PointType.POINT, TimeOffset.TWENTY_MINUTES_AFTER, RoadRegulation.TimeOffset.TWENTY_MINUTES_AFTER);
        points[9] = new GagePoint(0, PointType.POINT, TimeOffset.THIRTY_MINUTES_AFTER, RoadRegulation.TimeOffset.THIRTY_MINUTES_AFTER);
        points[10] = new GagePoint(0, PointType.POINT, TimeOffset.FOURTY_MINUTES_AFTER, RoadRegulation.TimeOffset.FORTY_MINUTES_AFTER);
        points[11] = new GagePoint(0, PointType.POINT, TimeOffset.FIFTY_MINUTES_AFTER, RoadRegulation.TimeOffset.FIFTY_MINUTES_AFTER);
        points[12] = new GagePoint(0, PointType.LINE, TimeOffset.ONE_HOUR_AFTER, RoadRegulation.TimeOffset.ONE_HOUR_AFTER);
        points[13] = new GagePoint(0, PointType.LINE, TimeOffset.TWO_HOUR_AFTER, RoadRegulation.TimeOffset.TWO_HOUR_AFTER);
        points[14] = new GagePoint(0, PointType.LINE, TimeOffset.THREE_HOUR_AFTER, RoadRegulation.TimeOffset.THREE_HOUR_AFTER);
        points[15] = new GagePoint(0, PointType.LINE, TimeOffset.FOR_HOUR_AFTER, RoadRegulation.TimeOffset.FOUR_HOUR_AFTER);
        points[16] = new GagePoint(0, PointType.LINE, TimeOffset.FIVE_HOUR_AFTER, RoadRegulation.TimeOffset.FIVE_HOUR_AFTER);
        points[17] = new GagePoint(0, PointType.LINE, TimeOffset.SIX_HOUR_AFTER, RoadRegulation.TimeOffset.SIX_HOUR_AFTER);
    }

    /**
     * Centres the label on x by shifting it left by half its measured width; the baseline sits
     * below the tick ends, at thumb centre plus line length plus text margin plus text size.
     */
    private void drawLabel(Canvas canvas, String label, int x) {
        canvas.drawText(
                label
                , x - textPaint.measureText(label) / 2
                , seekBarTopMargin + thumbBitmap.getHeight() / 2 + lineLength + textTopMargin + textSize
                , textPaint
        );
    }

    /**
     * Scans left to right and stops at the first stop lying right of x. With stops at 30, 50, …,
     * 270, 310, … a touch at x 275 returns 12, one at x 10 returns 0, and one past the last stop
     * returns 17. Before layout all positions are 0, so any x of 0 or more gives 17.
     */
    private int indexAt(int x) {
        // x以下にある最後のポイントのIndex（先頭より左なら0）
        int index = 0;
        for (int i = 0; i < this.points.length; i++) {
            if (x < this.points[i].position) {
                return index;
            }
            index = i;
        }
        return index;
    }

    /**
     * Stops 0 to 12 sit one unit apart and stops 13 to 17 two units apart, 12 + 10 = 22 units in
     * all, so the last stop lands near marginLeft + gageWidth. With gageWidth 440 and marginLeft
     * 30 a unit is 20, stop 12 is at 270 and stop 17 at 470. Integer division drops the remainder,
     * so up to 21 pixels of gageWidth can stay unused.
     */
    private void layoutPoints() {
        final int left = this.marginLeft;
        final int pointSpace = this.gageWidth / 22;
        this.points[0].position = left;
        this.points[1].position = this.points[0].position + pointSpace;
        this.points[2].position = this.points[1].position + pointSpace;
        this.points[3].position = this.points[2].position + pointSpace;
        this.points[4].position = this.points[3].position + pointSpace;
        this.points[5].position = this.points[4].position + pointSpace;
        this.points[6].position = this.points[5].position + pointSpace;
        this.points[7].position = this.points[6].position + pointSpace;
        this.points[8].position = this.points[7].position + pointSpace;
        this.points[9].position = this.points[8].position + pointSpace;
        this.points[10].position = this.points[9].position + pointSpace;
        this.points[11].position = this.points[10].position + pointSpace;
        this.points[12].position = this.points[11].position + pointSpace;
        this.points[13].position = this.points[12].position + 2 * pointSpace;
        this.points[14].position = this.points[13].position + 2 * pointSpace;
        this.points[15].position = this.points[14].position + 2 * pointSpace;
        this.points[16].position = this.points[15].position + 2 * pointSpace;
        this.points[17].position = this.points[16].position + 2 * pointSpace;
    }

    /**
     * 現在時刻のポイントを選択します.
     */
    public void findCurrentIndex() {
        // Picks the first CURRENT_TIME stop, index 6 with the table from initPoints; it does not
        // call invalidate, so a later call needs a redraw for the change to show.
        for (int i = 0; i < points.length; i++) {
            if (points[i].time == TimeOffset.CURRENT_TIME) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // テキストの高さを計算する
        final Rect text = new Rect();
        textPaint.getTextBounds(labelBeforeOneHour, 0, 1, text);
        linePaint.getTextBounds(labelBeforeOneHour, 0, 1, text);
        text.height();

        // 線を描画する
        for (GagePoint point : points) {
            if (point.type == PointType.LINE) {
                // Ticks start at the vertical centre of the thumb and run lineLength downward.
                final int startY = seekBarTopMargin + thumbBitmap.getHeight() / 2;
                canvas.drawLine(
                        point.position
                        , startY
                        , point.position
                        , startY + lineLength
                        , linePaint
                );
            } else if (point.type == PointType.POINT) {
                // Dots sit pointMargin below the thumb centre.
                final int cy = seekBarTopMargin + thumbBitmap.getHeight() / 2 + pointMargin;
                canvas.drawCircle(
                        point.position
                        , cy
                        , pointRadius
                        , linePaint
                );
            }
        }

        // ラベルを描画する
        drawLabel(canvas, labelBeforeOneHour, points[0].position);
        // Labels go only under the LINE stops, picked by fixed index.
        drawLabel(canvas, labelCurrentTime, points[6].position);
        drawLabel(canvas, labelAfterOneHour, points[12].position);
        drawLabel(canvas, labelAfterTwoHours, points[13].position);
        drawLabel(canvas, labelAfterThreeHours, points[14].position);
        drawLabel(canvas, labelAfterFourHours, points[15].position);
        drawLabel(canvas, labelAfterFiveHours, points[16].position);
        drawLabel(canvas, labelAfterSixHours, points[17].position);

        try {
            // シークバーを描画する
            int top = seekBarTopMargin;
            // The unselected track spans the whole gauge, from the first stop to the last.
            final Rect fullBar = new Rect(
                    points[0].position
                    , top
                    , points[points.length - 1].position
                    , top + seekBarHeight
            );
            seekBarPaint.setColor(ContextCompat.getColor(getContext(), R.color.weather_seekbar_normal));
            canvas.drawRect(fullBar, seekBarPaint);
            // The selected colour is painted over it from the first stop to the selected one, so
            // at index 0 this rectangle has zero width.
            final Rect currentProgress = new Rect(
                    points[0].position
                    , top
                    , points[selectedIndex].position
                    , top + seekBarHeight
            );
            seekBarPaint.setColor(ContextCompat.getColor(getContext(), R.color.weather_seekbar_select));
            canvas.drawRect(currentProgress, seekBarPaint);

            // シークバーのサムを描画する
            final Rect thumbBounds = new Rect(
                    points[selectedIndex].position - thumbBitmap.getWidth() / 2
                    , top + seekBarHeight / 2 - thumbBitmap.getHeight() / 2
                    , points[selectedIndex].position + thumbBitmap.getWidth() / 2
                    , top + seekBarHeight / 2 + thumbBitmap.getHeight() / 2
            );
            // The bounds are centred on the selected stop and on the bar's mid height; a null
            // source rect draws the whole bitmap scaled into those bounds.
            canvas.drawBitmap(thumbBitmap, null, thumbBounds, null);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Both margins are subtracted twice from the view width; with a width of 600 and margins
        // of 40 and 40, the stops get 440 pixels.
        this.gageWidth = this.getWidth() - (marginLeft + marginRight) * 2;
        layoutPoints();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int x = (int) event.getX();
        final int preIndex = this.selectedIndex;
        // The hit test runs for every action, before the switch, and compares against the
        // selection held before this event.
        final int currentSelectIndex = indexAt(x);

        switch (event.getAction()) {
            // On a press the touched stop goes through isRestricted, and the listener is told
            // about it even when it equals the stop already selected.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    if (isRestricted(currentSelectIndex)) {
                        if (listener != null) {
                            listener.onRestrictedSelected();
                        }
                        // Returning false from the press means this view does not receive the rest
                        // of the gesture.
                        return false;
                    }
                    // This view always passes false for isControl.
                    listener.onTimeSelected(points[selectedIndex].time, points[selectedIndex].timeValue, false);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                return true;
            case MotionEvent.ACTION_MOVE:
                // While dragging, only a change of stop is checked and reported, so small moves
                // within one stop cause no callbacks.
                if (preIndex != currentSelectIndex && listener != null) {
                    if (isRestricted(currentSelectIndex)) {
                        if (listener != null) {
                            listener.onRestrictedSelected();
                        }
                        return false;
                    }
                    listener.onTimeSelected(points[selectedIndex].time, points[selectedIndex].timeValue, false);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        // Any other action falls through to the default View handling.
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * ゲージの変更のリスナーを設定します.
     */
    public void setOnWeatherTimeGageChangeListener(OnWeatherTimeGageChangeListener listener) {
        // Passing null stops both callbacks and also freezes the selection against touch.
        this.listener = listener;
    }

    /**
     * ゲージ変更のリスナーです.
     */
    public interface OnWeatherTimeGageChangeListener {
        /**
         * 選択した時を送り出します.
         *
         * @param timeOffset 選択した時
         */
        void onTimeSelected(final TimeOffset timeOffset, final RoadRegulation.TimeOffset timeOffsetValue, final boolean isControl);

        /**
         * 選択が制限された場合に呼ばれます.
         */
        void onRestrictedSelected();
    }

    public void release() {
    }
}
