/*
 * Stroke painter whose native object takes a stroke width and two colors. Both colors are split
 * into 0-255 channels with Color and passed to ndkCreate, top color first. Arrow mode lives in the
 * native object, and destroy frees it and sets the handle to 0.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLStrokeGradualPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private native long ndkCreate(float strokeWidth, int startRed, int startGreen, int startBlue, int startAlpha,
                                  int endRed, int endGreen, int endBlue, int endAlpha);

    private native boolean ndkDestroy(long nativeStrokeDotPainter);

    private native boolean ndkSetArrow(long nativeStrokeDotPainter, boolean isArrow);

    private native boolean ndkGetArrow(long nativeStrokeDotPainter);

    private long mInstance = 0;

    public NTNvGLStrokeGradualPainter(float strokeWidth, int color) {
        // The same color goes to both ends, so the start and end channels are equal.
        this(strokeWidth, color, color);
    }

    public NTNvGLStrokeGradualPainter(float strokeWidth, int topColor, int bottomColor) {
        // Example: top 0xFFFF0000 and bottom 0xFF0000FF give start (255, 0, 0, 255) and end (0, 0,
        // 255, 255).
        mInstance = ndkCreate(strokeWidth, Color.red(topColor), Color.green(topColor), Color.blue(topColor), Color
                .alpha(topColor), Color.red(bottomColor), Color.green(bottomColor), Color.blue(bottomColor), Color
                .alpha(bottomColor));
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
