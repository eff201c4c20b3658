/*
 * Stroke painter whose native object holds an RGB color for each integer position, set through
 * setColorMap. It also holds two packed colors passed whole through setLessThanMinDataColor and
 * setMoreThanMaxDataColor. Arrow mode is kept in the native object, and destroy frees it and sets
 * the handle to 0.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Color;

import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLStrokeLinearGradualPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private native long ndkCreate(float width);

    private native boolean ndkSetLessThanMinDataColor(long nativeStrokeLinearGradualPainter, int color);

    private native boolean ndkSetMoreThanMaxDataColor(long nativeStrokeLinearGradualPainter, int color);

    private native boolean ndkSetColor(long nativeStrokeLinearGradualPainter, int position, int red, int green,
                                       int blue);

    private native boolean ndkDestroy(long nativeStrokeLinearGradualPainter);

    private native boolean ndkSetArrow(long nativeStrokeDotPainter, boolean isArrow);

    private native boolean ndkGetArrow(long nativeStrokeDotPainter);

    private long mInstance = 0;

    /**
     * dotDistance is passed to ndkCreate as its width argument.
     */
    public NTNvGLStrokeLinearGradualPainter(float dotDistance) {
        mInstance = ndkCreate(dotDistance);
    }

    /**
     * Unlike setColorMap, the whole packed color int, alpha included, is passed on.
     */
    public void setLessThanMinDataColor(int color) {
        ndkSetLessThanMinDataColor(mInstance, color);
    }

    public void setMoreThanMaxDataColor(int color) {
        ndkSetMoreThanMaxDataColor(mInstance, color);
    }

    /**
     * Each key is a position and each value a packed ARGB color; only red, green and blue reach
     * native, so alpha is dropped. Example: 42 -> 0xFF00FF00 calls setColor(42, 0, 255, 0).
     * Entries go out in the map's own iteration order, and a null value throws
     * NullPointerException when unboxed.
     */
    public void setColorMap(Map<Integer, Integer> colorMap) {
        for (Map.Entry<Integer, Integer> entry : colorMap.entrySet()) {
            Integer color = entry.getValue();
            setColor(entry.getKey(), Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    private void setColor(int position, int red, int green, int blue) {
        ndkSetColor(mInstance, position, red, green, blue);
    }

    @Override
    public void setArrow(boolean isArrow) {
        ndkSetArrow(mInstance, isArrow);
    }

    public boolean getArrow() {
        return ndkGetArrow(mInstance);
    }

    @Override
    public void destroy(GL11 gl) {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    @Override
    public void onUnload() {
        // Do nothing
    }

    @Override
    public long getNative() {
        return mInstance;
    }

}
