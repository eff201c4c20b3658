/*
 * Reads a native mark style through its handle (colour, font size, icon position, offset and
 * scale), fetching each value anew from native code on every call with no Java-side cache.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * ネイティブパレットのマークPaintクラス
 */
public class NTNvPaletteMarkPaint {

    private long mInstance;

    public NTNvPaletteMarkPaint(long instance) {
        mInstance = instance;
    }

    public int getColor() {
        return ndkGetColor(mInstance);
    }

    public float getFontSize() {
        // The native size is an int widened to float with no ratio applied, unlike the annotation
        // paint.
        return ndkGetFontSize(mInstance);
    }

    public Point getIconPos() {
        return new Point(ndkGetIconPosX(mInstance), ndkGetIconPosY(mInstance));
    }

    public PointF getOffset() {
        return new PointF(ndkGetOffsetX(mInstance), ndkGetOffsetY(mInstance));
    }

    public float getScale() {
        return ndkGetScale(mInstance);
    }

    /**
     * A 0 handle from the palette lookup makes this false; the getters still pass it on to native
     * code.
     */
    public boolean isValid() {
        return 0l != mInstance;
    }

    private native int ndkGetColor(long instance);

    private native int ndkGetFontSize(long instance);

    private native int ndkGetIconPosX(long instance);

    private native int ndkGetIconPosY(long instance);

    private native float ndkGetOffsetX(long instance);

    private native float ndkGetOffsetY(long instance);

    private native float ndkGetScale(long instance);
}
