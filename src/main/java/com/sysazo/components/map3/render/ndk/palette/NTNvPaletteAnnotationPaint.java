/*
 * Turns one native annotation style into Android Paints and uses them to measure and draw map
 * labels, where a label may hold several lines separated by the two characters backslash and n.
 * set reads the fill colour, outline colour, size and bold/italic flags through the handle, builds
 * a fill paint, an optional stroke outline paint and a measuring paint, and caches the line
 * height. The draw and size methods step lines and vertical characters by the measuring paint's
 * text size. mRatio scales every font size, so it must be in place before set runs.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

/**
 * ネイティブパレットの注記Paintクラス
 */
public class NTNvPaletteAnnotationPaint {

    private static final Typeface TYPEFACE_BOLD_ITALIC = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
    private static final Typeface TYPEFACE_BOLD = Typeface.defaultFromStyle(Typeface.BOLD);
    private static final Typeface TYPEFACE_ITALIC = Typeface.defaultFromStyle(Typeface.ITALIC);
    private static final Typeface TYPEFACE_NOMAL = Typeface.defaultFromStyle(Typeface.NORMAL);
    /**
     * Regex for a literal backslash followed by n, not a newline character.
     */
    private static final String SPLIT = "\\\\n";

    private long mInstance;
    /**
     * Height of one line: the ceiling of the measuring paint's bottom minus top, refreshed by set
     * and setFontHeight.
     */
    private float mDrawHeight;
    private Paint mInPaint = null;
    private Paint mOutPaint = null;
    /**
     * Used for metrics only; it carries the caller's custom typeface only briefly inside
     * getDrawWidth.
     */
    private Paint mCalcPaint = null;
    private float mRatio = 1.0f;

    public NTNvPaletteAnnotationPaint(long instance) {
        this(instance, 1.0f, null);
    }

    public NTNvPaletteAnnotationPaint(long instance, float ratio, Typeface fontFace) {
        // Assigned before set because createInPaint reads getFontSize, which multiplies by mRatio.
        mRatio = ratio;
        set(instance, fontFace);
    }

    public void drawText(Canvas canvas, String text, float x, float y) {
        String[] strings = text.split(SPLIT);
        // Outline strokes for all lines are drawn before any fill, so every fill sits on top.
        // Baselines start one text size below y and step by it, e.g. y=10 and size 20 give 30 and
        // 50 for two lines.
        if (mOutPaint != null) {
            float px = y + mCalcPaint.getTextSize();
            for (int i = 0; i < strings.length; i++) {
                canvas.drawText(strings[i], x, px, mOutPaint);
                px += mCalcPaint.getTextSize();
            }
        }
        float py = y + mCalcPaint.getTextSize();
        for (int i = 0; i < strings.length; i++) {
            canvas.drawText(strings[i], x, py, mInPaint);
            py += mCalcPaint.getTextSize();
        }
    }

    public void drawVirticalText(Canvas canvas, String text, float x, float y) {
        String[] strings = text.split(SPLIT);
        // Lines become columns running right to left, one character per row; with 3 lines and size
        // 20 the first column is at x+40, then x+20, then x.
        float px = x + (strings.length - 1) * mCalcPaint.getTextSize();
        for (int i = 0; i < strings.length; i++) {
            float py = y + mCalcPaint.getTextSize();
            for (int j = 0; j < strings[i].length(); j++) {
                String str = "" + strings[i].charAt(j);
                if (mOutPaint != null) {
                    canvas.drawText(str, px, py, mOutPaint);
                }
                canvas.drawText(str, px, py, mInPaint);
                py += mCalcPaint.getTextSize();
            }
            px -= mCalcPaint.getTextSize();
        }
    }

    public float getDrawHeight(String text) {
        String[] strings = text.split(SPLIT);
        // e.g. line height 25, size 20 and three lines give 25 + 20*2 = 65.
        return mDrawHeight + mCalcPaint.getTextSize() * (strings.length - 1);
    }

    public float getDrawVirticalHeight(String text) {
        float drawHeight = mDrawHeight;
        String[] strings = text.split(SPLIT);
        // The tallest column wins; starting from mDrawHeight keeps an empty column from going
        // below one line height.
        for (String str : strings) {
            float strLength = mDrawHeight + mCalcPaint.getTextSize() * (str.length() - 1);
            drawHeight = Math.max(drawHeight, strLength);
        }
        return drawHeight;
    }

    public float getDrawVirticalWidth(String text) {
        String[] strings = text.split(SPLIT);
        float drawWidth = mCalcPaint.getTextSize() * strings.length;
        return drawWidth;
    }

    public float getDrawWidth(String text) {
        // Width is measured with the fill paint's typeface, which may be the custom face;
        // afterwards the measuring paint is put back on the base typeface so the other metrics are
        // unchanged.
        mCalcPaint.setTypeface(mInPaint.getTypeface());

        float drawWidth = 0.0f;
        String[] strings = text.split(SPLIT);
        for (String str : strings) {
            float strWidth = mCalcPaint.measureText(str);
            drawWidth = Math.max(drawWidth, strWidth);
        }

        mCalcPaint.setTypeface(getBaseTypeface());

        return drawWidth;
    }

    public float getFontSize() {
        // The native size is an int and the ratio turns it into the float result, e.g. 12 at ratio
        // 1.5 gives 18.
        return ndkGetFontSize(mInstance) * mRatio;
    }

    public int getInColor() {
        return ndkGetInColor(mInstance);
    }

    public PointF getOffset() {
        return new PointF(ndkGetOffsetX(mInstance), ndkGetOffsetY(mInstance));
    }

    public int getOrigin() {
        return ndkGetOriginID(mInstance);
    }

    public int getOutColor() {
        return ndkGetOutColor(mInstance);
    }

    public float getRatio() {
        return mRatio;
    }

    public boolean isBold() {
        return ndkIsBold(mInstance);
    }

    public boolean isBullet() {
        return ndkIsBullet(mInstance);
    }

    public boolean isForce() {
        return ndkIsForce(mInstance);
    }

    public boolean isItalic() {
        return ndkIsItalic(mInstance);
    }

    public boolean isUnderLine() {
        return ndkIsUnderLine(mInstance);
    }

    public boolean isValid() {
        return 0l != mInstance;
    }

    public void set(long instance, Typeface face) {
        mInstance = instance;
        mInPaint = createInPaint(face);
        mOutPaint = createOutPaint(mInPaint);
        mCalcPaint = createInPaint(null);
        // With an outline, the measuring paint copies the outline paint's settings; otherwise it
        // stays a fill paint built on the base typeface.
        if (mOutPaint != null) {
            mCalcPaint = createOutPaint(mCalcPaint);
        }
        Paint.FontMetrics fontMetrics = mCalcPaint.getFontMetrics();
        // e.g. top -19.2 and bottom 5.1 give 24.3, rounded up to 25.
        mDrawHeight = (float) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    public void setFontHeight(float fontHeight) {
        // The ratio applies here too, so 16 at ratio 1.5 sets 24 on the paints and recomputes the
        // line height; setRatio alone changes no existing paint.
        fontHeight *= mRatio;
        mInPaint.setTextSize(fontHeight);
        if (mOutPaint != null) {
            mOutPaint.setTextSize(fontHeight);
        }
        mCalcPaint.setTextSize(fontHeight);
        Paint.FontMetrics fontMetrics = mCalcPaint.getFontMetrics();
        mDrawHeight = (float) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    private Paint createInPaint(Typeface face) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getInColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getFontSize());
        paint.setFilterBitmap(true);
        if (face == null) {
            paint.setTypeface(getBaseTypeface());
        } else {
            paint.setTypeface(face);
        }
        return paint;
    }

    private Paint createOutPaint(Paint basePaint) {
        int outColor = getOutColor();
        // An outline colour of 0 means no outline; returning null here makes drawing skip the
        // stroke pass.
        if (outColor == 0) {
            return null;
        }
        // Copying the base paint keeps its size and typeface; only colour, style and the 2-pixel
        // stroke change.
        Paint paint = new Paint(basePaint);
        paint.setAntiAlias(true);
        paint.setColor(outColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setFilterBitmap(true);
        return paint;
    }

    private Typeface getBaseTypeface() {
        // Picks one of the four typefaces cached at class load, based on the native bold and
        // italic flags.
        boolean isBold = isBold();
        boolean isItalic = isItalic();
        if (isBold && isItalic) {
            return TYPEFACE_BOLD_ITALIC;
        } else if (isBold) {
            return TYPEFACE_BOLD;
        } else if (isItalic) {
            return TYPEFACE_ITALIC;
        }
        return TYPEFACE_NOMAL;
    }

    private native int ndkGetFontSize(long instance);

    private native int ndkGetInColor(long instance);

    private native float ndkGetOffsetX(long instance);

    private native float ndkGetOffsetY(long instance);

    private native int ndkGetOriginID(long instance);

    private native int ndkGetOutColor(long instance);

    private native boolean ndkIsBold(long instance);

    private native boolean ndkIsBullet(long instance);

    private native boolean ndkIsForce(long instance);

    private native boolean ndkIsItalic(long instance);

    private native boolean ndkIsUnderLine(long instance);
}
