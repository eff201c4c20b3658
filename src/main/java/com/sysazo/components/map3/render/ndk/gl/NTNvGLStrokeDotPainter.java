/*
 * Dot stroke painter backed by a native object made from a dot distance and one color. Color
 * splits that color into 0-255 red, green, blue and alpha channels. Arrow mode is read and written
 * on the native side, and destroy frees the native object and sets the handle that getNative
 * returns to 0.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLStrokeDotPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private native long ndkCreate(float dotDistance, int red, int green, int blue, int alpha);

    private native boolean ndkSetArrow(long nativeStrokeDotPainter, boolean isArrow);

    private native boolean ndkGetArrow(long nativeStrokeDotPainter);

    private native boolean ndkDestroy(long nativeStrokeDotPainter);

    private long mInstance = 0;

    public NTNvGLStrokeDotPainter(float dotDistance, int color) {
        // Passes the one color as both top and bottom color.
        this(dotDistance, color, color);
    }

    public NTNvGLStrokeDotPainter(float dotDistance, int topColor, int bottomColor) {
        // Example: 0x80FF0000 is passed as red 255, green 0, blue 0, alpha 128.
        mInstance = ndkCreate(dotDistance, Color.red(topColor), Color.green(topColor), Color.blue(topColor),
                Color.alpha(topColor));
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
