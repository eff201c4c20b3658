/*
 * Drives a native rainfall renderer through a handle created in the constructor and freed by
 * destroy, passing that handle to each native call. Color and mode changes empty the native draw
 * cache first, while density and snow-edge settings go to native code without clearing it.
 * clearDataCache points the renderer at an empty heap loader of capacity 1 owned by this object,
 * and destroy releases that loader along with the native instance.
 */
package com.sysazo.components.map3.render.ndk.gl.rainfall;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class NTNvRainfallRenderer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private static final int DEFAULT_CACHE_CAPACITY = 1;

    private long  mInstance;
    private boolean mHashData = false;
    private NTNvHeapMeshLoader mEmptyLoader = new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY);

    public NTNvRainfallRenderer() {
        mInstance = ndkCreate();
    }

    /**
     * Clears the draw cache before passing the four components to native code in r, g, b, a order.
     */
    public void setColor(int r, int g, int b, int a) {
        clearDrawCache();
        ndkSetColor(mInstance, r, g, b, a);
    }

    public void setDensity(float density)
    {
        ndkSetDensity(mInstance, density);
    }

    public void switch3D(boolean switch3d)
    {
        // Only a real change of mode clears the cache and switches; asking for the current mode
        // does nothing.
        if (switch3d != is3D())
        {
            clearDrawCache();
            ndkSwitch3D(mInstance, switch3d);
        }
    }

    public void setSnowEdge(boolean flag) {
        ndkSetSnowEdge(mInstance, flag);
    }

    public boolean getSnowEdge() {
        return ndkGetSnowEdge(mInstance);
    }

    public void clearDrawCache()
    {
        ndkClear(mInstance);
    }

    public void clearDataCache()
    {
        // Detaches the current loader by installing the empty one, then clears the draw cache; the
        // previous loader object is not destroyed here.
        mHashData = false;
        ndkSetLoader(mInstance, mEmptyLoader.getNative());
        clearDrawCache();
    }

    public boolean draw(GL11 gl, NTNvCamera c) {
        // While mHashData is true, false is returned without any native call; otherwise the native
        // render result is returned, and the camera must not be null.
        if (mHashData) {
            return false;
        }
        return ndkRender(mInstance, c.getNative());
    }

    public boolean is3D()
    { 
        return ndkIs3D(mInstance);
    }

    public void setMeshLoader(INTNvMeshLoader iloader) {
        // A null loader is ignored, leaving the current one in place.
        if (iloader == null) {
            return;
        }
        ndkSetLoader(mInstance, iloader.getNative());
    }

    public synchronized void destroy()
    {
        ndkDestroy(mInstance);
        mInstance = 0;
        mEmptyLoader.destroy();
    }


    private native long ndkCreate();
    private native boolean ndkIs3D(long nativePtr);
    private native boolean ndkSetLoader(long nativePtr, long native_ptr);
    private native boolean ndkSetColor(long nativePtr, int r, int g, int b, int a);
    private native boolean ndkSetDensity(long nativePtr, float f);
    private native boolean ndkClear(long nativePtr);
    private native boolean ndkSwitch3D(long nativePtr, boolean switch3d);
    private native boolean ndkRender(long nativePtr, long native_ptr);
    private native boolean ndkDestroy(long nativePtr);
    private native boolean ndkSetSnowEdge(long nativePtr, boolean flag);
    private native boolean ndkGetSnowEdge(long nativePtr);
}
