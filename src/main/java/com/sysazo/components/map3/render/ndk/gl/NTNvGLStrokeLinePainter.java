/*
 * Plain line stroke painter: a native object made from a packed color int and a width, with no
 * arrow mode and no GL work of its own. The Java side holds only the handle, which destroy
 * releases through native.
 */
package com.sysazo.components.map3.render.ndk.gl;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLStrokeLinePainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private native long ndkCreate(int color, float width);

    private native boolean ndkDestroy(long nativeStrokeLinePainter);

    private long mInstance = 0;

    public NTNvGLStrokeLinePainter(int color, float width) {
        mInstance = ndkCreate(color, width);
    }

    @Override
    public void setArrow(boolean isArrow) {
        // Do nothing
    }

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
