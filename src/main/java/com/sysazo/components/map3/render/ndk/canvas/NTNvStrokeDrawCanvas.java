/*
 * Strokes paths and rectangles with one reused Paint in STROKE style with round joins.
 * setStrokePaint sets color and width and picks a dash pattern scaled by the width for type codes
 * 0 to 5. The settings persist for every later stroke until the next call.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 線描画クラス
 */
class NTNvStrokeDrawCanvas {

    private final Paint mPaint = new Paint();
    private static final int STROKE_SOLID = 0;
    private static final int STROKE_DASH = 1;
    private static final int STROKE_DOT = 2;
    private static final int STROKE_DASHDOT = 3;
    private static final int STROKE_DASHDOTDOT = 4;
    /**
     * A null path effect, so solid lines clear any dash pattern left from before.
     */
    private static final DashPathEffect EFFECT_SOLID = null;

    public NTNvStrokeDrawCanvas() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
    }

    public boolean setStrokePaint(int type, int width, int color) {
        mPaint.setColor(color);
        // The integer width is used both as the stroke width and as the unit for dash lengths.
        mPaint.setStrokeWidth(width);
        switch (type) {
            case STROKE_SOLID:
                mPaint.setPathEffect(EFFECT_SOLID);
                // Round caps apply only to solid lines.
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case STROKE_DASH:
                // Example: width 2 gives dashes 8 long with gaps of 4. Butt caps keep each dash
                // exactly that long.
                mPaint.setPathEffect(new DashPathEffect(new float[]{width * 4.0f, width * 2.0f}, 0.0f));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case STROKE_DOT:
                mPaint.setPathEffect(new DashPathEffect(new float[]{width * 1.0f, width * 2.0f}, 0.0f));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case STROKE_DASHDOT:
                // One long dash, a gap, a dot, a gap: 3, 2, 1 and 2 times the width.
                mPaint.setPathEffect(new DashPathEffect(new float[]{width * 3.0f, width * 2.0f, width * 1.0f, width * 2.0f}, 0.0f));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case STROKE_DASHDOTDOT:
                // Like the dash-dot pattern, with a second dot and gap before the pattern repeats.
                mPaint.setPathEffect(new DashPathEffect(new float[]{width * 3.0f, width * 2.0f, width * 1.0f, width * 2.0f, width * 1.0f, width * 2.0f}, 0.0f));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 5:
                // 線幅の4倍ずつの破線
                mPaint.setPathEffect(new DashPathEffect(new float[]{width * 4.0f, width * 4.0f}, 0.0f));
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            default:
                // Any other type makes the line fully transparent. The previous path effect and
                // cap stay set, so those strokes draw nothing visible.
                mPaint.setColor(Color.TRANSPARENT);
                break;
        }
        return true;
    }

    public boolean strokePath(Canvas canvas, Path path) {
        // Without a canvas nothing is drawn and the caller gets false.
        if (canvas == null) {
            return false;
        }
        canvas.drawPath(path, mPaint);
        return true;
    }

    public boolean strokeRect(Canvas canvas, float left, float top, float right, float bottom) {
        // Uses the same paint as strokePath, so the last stroke settings also apply to rectangles.
        if (canvas == null) {
            return false;
        }
        canvas.drawRect(left, top, right, bottom, mPaint);
        return true;
    }
}
