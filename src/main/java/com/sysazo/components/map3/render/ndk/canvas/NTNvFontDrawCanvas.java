/*
 * Draws annotation text, optionally on a background mat, using paint objects built from native
 * palette values. setFontPaint rebuilds both paints, giving the annotation paint the current
 * expand factor, so setFontExpand only affects paints built afterwards. drawText measures the
 * label, widens it by the mat padding when the mat is valid, moves the anchor by the palette's
 * origin code and offset through calcOrigin, then draws the mat and the text.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteAnnotationPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMatPaint;

/**
 * 文字シンボル描画クラス
 */
class NTNvFontDrawCanvas {

    /**
     * Built from 0 until setFontPaint supplies real palette values.
     */
    private NTNvPaletteAnnotationPaint mAnno = new NTNvPaletteAnnotationPaint(0L);
    private NTNvPaletteMatPaint mMat = new NTNvPaletteMatPaint(0L);
    private float mExpand = 1.0f;

    public NTNvFontDrawCanvas() {
    }

    /**
     * Origin codes 1 to 9 form a 3 by 3 grid: 1-3 anchor the top, 4-6 the middle and 7-9 the
     * bottom, while 1/4/7 anchor left, 2/5/8 center and 3/6/9 right. Example: code 5, width 40,
     * height 20 at (100,100) gives (80,90) before the offset. Any other code leaves the point as
     * is and only applies the offset.
     */
    private PointF calcOrigin(PointF origin, float width, float height) {
        PointF p = new PointF(origin.x, origin.y);
        int originType = mAnno.getOrigin();
        switch (originType) {
            case 7:
            case 8:
            case 9:
                // 下原点
                p.y -= height;
                break;
            case 4:
            case 5:
            case 6:
                // 中央原点
                p.y -= height / 2.0f;
                break;
        }
        switch (originType) {
            case 1:
            case 4:
            case 7:
                // 左寄せなので何もしない
                break;
            case 2:
            case 5:
            case 8:
                // 中央寄せ
                p.x -= width / 2.0f;
                break;
            case 3:
            case 6:
            case 9:
                // 右寄せ
                p.x -= width;
                break;
        }
        // The palette offset is applied after alignment, whatever the origin code.
        PointF offset = mAnno.getOffset();
        p.offset(offset.x, offset.y);
        return p;
    }

    public boolean drawText(Canvas canvas, String label, float x, float y, int align) {

        if (canvas == null || mAnno == null || mMat == null) {
            return false;
        }
        float width = mAnno.getDrawWidth(label);
        float height = mAnno.getDrawHeight(label);

        if (mMat.isValid()) {
            int padding = mMat.getPadding();
            // Padding is added on both sides of each dimension. Example: padding 3 turns a 40 by
            // 20 label into a 46 by 26 mat.
            float offset = padding << 1;
            width += offset;
            height += offset;
            PointF origin = calcOrigin(new PointF(x, y), width, height);
            mMat.draw(canvas, origin.x, origin.y, origin.x + width, origin.y + height);
            // The text is inset by the padding so it sits inside the mat drawn just before it.
            mAnno.drawText(canvas, label, origin.x + padding, origin.y + padding);
        } else {
            PointF origin = calcOrigin(new PointF(x, y), width, height);
            mAnno.drawText(canvas, label, origin.x, origin.y);
        }
        return true;
    }

    public void setFontExpand(float expand) {
        mExpand = expand;
    }

    public boolean setFontPaint(long pAnnotationFontPalette, long pMatFontPalette) {
        // The current expand value is captured here, and later setFontExpand calls do not change
        // this paint.
        mAnno = new NTNvPaletteAnnotationPaint(pAnnotationFontPalette, mExpand, null);
        mMat = new NTNvPaletteMatPaint(pMatFontPalette);
        return true;
    }

    public boolean drawCityText(Canvas canvas, String label, float x, float y, int align, float expand, boolean noSmooth) {
        return true;
    }

    public void setAntiAlias(boolean aa) {
    }
}
