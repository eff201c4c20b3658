/*
 * Exposes a native polyline style through its handle as two line layers, inner and outer, each
 * with a colour, a style code and a width, plus flags telling whether each layer is present. Every
 * getter queries native code anew.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Paint;

/**
 * ネイティブパレットのPolyline描画に必要な情報を保持するクラス
 */
public class NTNvPalettePolylinePaint {

    private Paint mInPaint = null;

    private long mInstance;
    private Paint mOutPaint = null;

    public NTNvPalettePolylinePaint(long instance) {
        mInstance = instance;
    }

    /**
     * Sets only the inner colour on an antialiased fill Paint; the width and style codes are left
     * to the getters.
     */
    private Paint createInPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getInColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        return paint;
    }

    public int getInColor() {
        return ndkGetInColor(mInstance);
    }

    public int getInStyle() {
        return ndkGetInStyle(mInstance);
    }

    public int getInWidth() {
        return ndkGetInWidth(mInstance);
    }

    public int getOutColor() {
        return ndkGetOutColor(mInstance);
    }

    public int getOutStyle() {
        return ndkGetOutStyle(mInstance);
    }

    public int getOutWidth() {
        return ndkGetOutWidth(mInstance);
    }

    /**
     * The presence flags come straight from native code and do not look at the colour or width
     * values.
     */
    public boolean hasInPaint() {
        return ndkHasInPaint(mInstance);
    }

    public boolean hasOutPaint() {
        return ndkHasOutPaint(mInstance);
    }

    private native int ndkGetInColor(long instance);

    private native int ndkGetInStyle(long instance);

    private native int ndkGetInWidth(long instance);

    private native int ndkGetOutColor(long instance);

    private native int ndkGetOutStyle(long instance);

    private native int ndkGetOutWidth(long instance);

    private native boolean ndkHasInPaint(long instance);

    private native boolean ndkHasOutPaint(long instance);
}
