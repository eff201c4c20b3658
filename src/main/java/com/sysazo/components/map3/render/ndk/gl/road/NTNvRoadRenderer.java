/*
 * Wraps a native road renderer that is bound at construction to the given mesh loader and draws
 * with a palette supplied on every draw call. Native code calls back into
 * ndkCallbackCreateRoadStorokePainter to get stroke painters and receives only their native
 * handles.
 */
package com.sysazo.components.map3.render.ndk.gl.road;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeDashPainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

public class NTNvRoadRenderer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private long mInstance;

    /**
     * iloader must not be null, because getNative is called on it right after the native instance
     * is created.
     */
    public NTNvRoadRenderer(INTNvMeshLoader iloader) {
        mInstance = ndkCreate();

        ndkSetLoader(mInstance, iloader.getNative());
    }

    public void clearPainter() {
        ndkClearPainter(mInstance);
    }

    public void clear() {
        ndkClear(mInstance);
    }

    /**
     * The palette is set again before every render, so a different palette may be passed on each
     * call; gl is not used here.
     */
    public void draw(GL11 gl, NTNvGLCamera c, INTNvPalette ipalette) {
        ndkSetPalette(mInstance, ipalette.getNative());
        ndkRender(mInstance, c.getNative());
    }

    public synchronized void destroy()
    {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    // Called from native code; style 0 is a solid stroke, anything else a dash
    public long ndkCallbackCreateRoadStorokePainter(int color, int width, int style) {
        // For a nonzero style the dash painter gets width, width * 3 and width, so a width of 4
        // gives 4, 12 and 4. Both painters get false as their last argument.
        if (style == 0) {
            NTNvGLStrokeSolidPainter dp = new NTNvGLStrokeSolidPainter(color, width, false);
            return dp.getNative();
        }
        else {
            NTNvGLStrokeDashPainter dp = new NTNvGLStrokeDashPainter(color, width, width * 3, width, false);
            return dp.getNative();
        }
    }

    private native long ndkCreate();

    private native boolean ndkSetLoader(long nativePtr, long native_ptr);

    private native boolean ndkSetPalette(long nativePtr, long palette_ptr);

    private native boolean ndkRender(long nativePtr, long native_ptr);

    private native boolean ndkClearPainter(long nativePtr);

    private native boolean ndkClear(long nativePtr);

    private native boolean ndkDestroy(long nativePtr);
}
