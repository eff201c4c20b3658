/*
 * Drives a native pollen renderer through a handle that the constructor creates and destroy frees,
 * passing that handle to each native call. clearDataCache installs an empty heap loader of
 * capacity 1 that this object owns and destroy releases, then empties the native draw cache.
 */
package com.sysazo.components.map3.render.ndk.gl.pollen;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import javax.microedition.khronos.opengles.GL11;

public class NTNvPollenRenderer {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private static final int DEFAULT_CACHE_CAPACITY = 1;

    private long mInstance;

    private NTNvHeapMeshLoader mLoader;
    private NTNvHeapMeshLoader mEmptyLoader = new NTNvHeapMeshLoader(DEFAULT_CACHE_CAPACITY);

    public NTNvPollenRenderer() {
        mInstance = ndkCreate();
    }

    public void setDensity(float density) {
        ndkSetDensity(mInstance, density);
    }

    public void switch3D(boolean switch3d) {
        // The draw cache is cleared only when the requested mode differs from the current one, and
        // always before the switch.
        if (switch3d != is3D()) {
            clearDrawCache();
            ndkSwitch3D(mInstance, switch3d);
        }
    }

    public void clearDrawCache() {
        ndkClear(mInstance);
    }

    public void clearDataCache() {
        mHashData = false;
        ndkSetLoader(mInstance, mEmptyLoader.getNative());
        clearDrawCache();
    }

    private boolean mHashData = false;
    /**
     * While mHashData is true this returns false without any native call; otherwise it returns the
     * native render result, so the camera must not be null.
     */
    public boolean draw(GL11 gl, NTNvCamera c) {
        if (mHashData) {
            return false;
        }
        return ndkRender(mInstance, c.getNative());
    }

    public boolean is3D() {
        return ndkIs3D(mInstance);
    }

    public void setMeshLoader(NTNvHeapMeshLoader iloader) {
        // A null loader is ignored and the current loader stays in place.
        if (iloader == null) {
            return;
        }
        ndkSetLoader(mInstance, iloader.getNative());
    }

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
        mEmptyLoader.destroy();
    }

    private native long ndkCreate();

    private native boolean ndkIs3D(long nativePtr);

    private native boolean ndkSetLoader(long nativePtr, long native_ptr);

    private native boolean ndkSetDensity(long nativePtr, float density);

    private native boolean ndkSwitch3D(long nativePtr, boolean switch3d);

    private native boolean ndkRender(long nativePtr, long native_ptr);

    private native boolean ndkClear(long nativePtr);

    private native boolean ndkDestroy(long nativePtr);
}
