/*
 * Wraps a native icon style handle and reads its icon position, offset and scale from native code
 * on every call, with nothing cached on the Java side.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * ネイティブパレットのアイコンPaintクラス
 */
public class NTNvPaletteIconPaint {

    private long mInstance;

    public NTNvPaletteIconPaint(long instance) {
        mInstance = instance;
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

    private native int ndkGetIconPosX(long instance);

    private native int ndkGetIconPosY(long instance);

    private native float ndkGetOffsetX(long instance);

    private native float ndkGetOffsetY(long instance);

    private native float ndkGetScale(long instance);
}
