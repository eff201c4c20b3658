/*
 * Stroke painter backed by a native color stroke, created either solid with a pixel-width flag or
 * dashed from a pattern array. The two constructors differ by argument types. Each turns arrow
 * mode on only when isArrow is true and otherwise leaves whatever ndkCreate set. Owners such as
 * the route guide arrow reach the native object through getNative.
 */
package com.sysazo.components.map3.render.ndk.gl;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLStrokeColorPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private native long ndkCreateSolid(int color, float width, boolean isPixel);

    private native long ndkCreateDashed(int color, float width, float[] pattern);

    private native boolean ndkDestroy(long nativeStrokeColorPainter);

    private native boolean ndkSetArrow(long nativeStrokeColorPainter, boolean isArrow);

    private native boolean ndkGetArrow(long nativeStrokeColorPainter);

    private long mInstance = 0;

    public NTNvGLStrokeColorPainter(int color, float width, boolean isPixel, boolean isArrow) {
        mInstance = ndkCreateSolid(color, width, isPixel);
        if (isArrow) {
            ndkSetArrow(mInstance, isArrow);
        }
    }

    public NTNvGLStrokeColorPainter(int color, float width, boolean isArrow, float[] pattern) {
        mInstance = ndkCreateDashed(color, width, pattern);
        if (isArrow) {
            ndkSetArrow(mInstance, isArrow);
        }
    }

    @Override
    public void setArrow(boolean isArrow) {
        ndkSetArrow(mInstance, isArrow);
    }

    public boolean getArrow() {
        return ndkGetArrow(mInstance);
    }

    /**
     * gl is not used here; only the native object is released.
     */
    @Override
    public void destroy(GL11 gl) {
        ndkDestroy(mInstance);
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
