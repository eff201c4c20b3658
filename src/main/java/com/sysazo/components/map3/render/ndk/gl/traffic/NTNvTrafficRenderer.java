/*
 * A thin Java handle over a native traffic renderer. The constructor creates it and binds a mesh
 * loader's native object. draw hands the palette and camera native handles to it, and clear,
 * clearStrokePainter and destroy forward to the matching native calls. Both native libraries are
 * loaded when the class is first initialised, before any native method can run.
 */
package com.sysazo.components.map3.render.ndk.gl.traffic;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * Draws the traffic lines of one information source from its mesh loader.
 */
public class NTNvTrafficRenderer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * Native renderer handle, set in the constructor; destroy resets it to 0.
     */
    private long mInstance;

    /**
     * The loader is attached once, here; iloader must not be null.
     */
    public NTNvTrafficRenderer(INTNvMeshLoader iloader) {
        mInstance = ndkCreate();

        ndkSetLoader(mInstance, iloader.getNative());
    }

    public void clearStrokePainter() {
        ndkClearStrokePainter(mInstance);
    }

    public void clear() {
        ndkClear(mInstance);
    }

    /**
     * The palette is set again on every draw, so the native renderer always uses the one passed in
     * this call.
     */
    public void draw(GL11 gl, NTNvGLCamera c, INTNvPalette ipalette) {
        ndkSetPalette(mInstance, ipalette.getNative());
        // Renders with the camera's native state; the gl argument is not passed on to native code.
        ndkRender(mInstance, c.getNative());
    }

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    private native long ndkCreate();

    private native boolean ndkSetLoader(long nativePtr, long loaderPtr);

    private native boolean ndkSetPalette(long nativePtr, long palettePtr);

    private native boolean ndkRender(long nativePtr, long cameraPtr);

    private native boolean ndkClearStrokePainter(long nativePtr);

    private native boolean ndkClear(long nativePtr);

    private native boolean ndkDestroy(long nativePtr);
}
