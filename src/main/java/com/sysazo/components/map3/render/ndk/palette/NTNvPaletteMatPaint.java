/*
 * Draws the background mat behind a label from a native style handle. set builds a fill paint and
 * an optional edge paint once, and draw uses them to paint a plain or rounded rectangle inside the
 * given bounds. A 0 handle or a fill colour of 0 leaves draw doing nothing.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * ネイティブパレットのバックPaintクラス
 */
public class NTNvPaletteMatPaint {

    /**
     * Style codes as returned by getStyle; draw paints the balloon variants exactly like their
     * plain shapes, and NONE or any other value draws nothing.
     */
    private static final int NONE = 0;
    private static final int RECT = 1;
    private static final int ROUND = 2;
    private static final int BALLOON_RECT = 4;
    private static final int BALLOON_ROUND = 8;

    private long mInstance;
    private Paint mFillPaint;
    private Paint mEdgePaint;

    public NTNvPaletteMatPaint(long instance) {
        set(instance);
    }

    public Paint createEdgePaint() {
        int edgeColor = ndkGetEdgeColor(mInstance);
        int strokeWidth = ndkGetEdgeWidth(mInstance);
        // A colour or width of 0 means no edge, returned as null.
        if (edgeColor == 0 || strokeWidth == 0) {
            return null;
        }
        Paint edgePaint = new Paint();
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setAntiAlias(true);
        edgePaint.setColor(edgeColor);
        edgePaint.setStrokeWidth(strokeWidth);
        return edgePaint;
    }

    public Paint createFillPaint() {
        int fillColor = ndkGetFillColor(mInstance);
        // Fill colour 0 means no mat at all, since draw returns early without a fill paint even
        // when an edge paint exists.
        if (fillColor == 0) {
            return null;
        }
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        return fillPaint;
    }

    public void draw(Canvas canvas, float l, float t, float r, float b) {
        if (mFillPaint == null) {
            return;
        }
        float adjustEdge = 0.0f;
        if (mEdgePaint != null) {
            // Insetting by half the stroke keeps the edge inside the bounds, e.g. stroke 4 with
            // l=0 and r=100 gives left 2 and right 98.
            adjustEdge = mEdgePaint.getStrokeWidth() / 2.0f;
        }
        float left = l + adjustEdge;
        float right = r - adjustEdge;
        float top = t + adjustEdge;
        float bottom = b - adjustEdge;
        switch (getStyle()) {
            case RECT:
            case BALLOON_RECT:
                canvas.drawRect(left, top, right, bottom, mFillPaint);
                if (mEdgePaint != null) {
                    canvas.drawRect(left, top, right, bottom, mEdgePaint);
                }
                break;
            case ROUND:
            case BALLOON_ROUND:
                RectF rect = new RectF(left, top, right, bottom);
                // Corner radius is 30% of the inset height, e.g. a height of 20 gives 6.
                float round = (bottom - top) * 0.3f;
                canvas.drawRoundRect(rect, round, round, mFillPaint);
                if (mEdgePaint != null) {
                    canvas.drawRoundRect(rect, round, round, mEdgePaint);
                }
                break;
            default:
        }
    }

    public int getEdgeColor() {
        return ndkGetEdgeColor(mInstance);
    }

    public int getEdgeWidth() {
        return ndkGetEdgeWidth(mInstance);
    }

    public int getFillColor() {
        return ndkGetFillColor(mInstance);
    }

    public int getPadding() {
        return ndkGetPadding(mInstance);
    }

    public int getStyle() {
        return ndkGetStyle(mInstance);
    }

    public boolean isValid() {
        return 0l != mInstance;
    }

    public void set(long instance) {
        mInstance = instance;
        // Paints are built only here, so later native values are seen only after set is called
        // again.
        if (0l == instance) {
            mFillPaint = null;
            mEdgePaint = null;
        } else {
            mFillPaint = createFillPaint();
            mEdgePaint = createEdgePaint();
        }
    }

    private native int ndkGetEdgeColor(long instance);

    private native int ndkGetEdgeWidth(long instance);

    private native int ndkGetFillColor(long instance);

    private native int ndkGetPadding(long instance);

    private native int ndkGetStyle(long instance);
}
