/*
 * Wraps a native route tile scanner. The constructor creates a native instance bound to a route
 * handle. getMeshList asks that instance for mesh names covering a camera view within a zoom
 * range, and setRoute rebinds it to another route. destroy frees the instance. The handle in
 * mInstance is the only state, and the synchronized methods keep destroy from running in the
 * middle of a query. Both shared libraries load when the class initializes, so the native methods
 * are bound before any instance exists.
 */
package com.sysazo.components.map3.render.ndk.tile;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

/**
 * ルートスキャナライブラリ.
 */
public class NTNvRouteTileScanner {

    /**
     * Handle returned by ndkCreate and passed to every native call; destroy sets it to 0.
     */
    private long mInstance;

    public NTNvRouteTileScanner(final long routeHandle) {
        mInstance = ndkCreate(routeHandle);
    }

    /**
     * Frees the native instance, then resets the handle to 0.
     */
    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0L;
    }

    /**
     * Forwards the camera's native handle, the zoom bounds, map type, data id and version to the
     * native scanner, and returns the native array unchanged. camera must be non-null, because
     * getNative is called on it directly.
     */
    public synchronized String[] getMeshList(
            final NTNvCamera camera,
            final int nMinMeshZoom,
            final int nMaxMeshZoom,
            final int nMapType,
            final int nDataId,
            final int nVersion) {
        return ndkGetMeshList(
                mInstance,
                camera.getNative(),
                nMinMeshZoom,
                nMaxMeshZoom,
                nMapType,
                nDataId,
                nVersion
        );
    }

    public synchronized void setRoute(final long nRouteHandle) {
        ndkSetRoute(mInstance, nRouteHandle);
    }

    private native long ndkCreate(final long nRouteHandle);

    private native boolean ndkDestroy(final long nInstance);

    private native String[] ndkGetMeshList(
            final long nInstance,
            final long nCameraHandle,
            final int nMinMeshZoom,
            final int nMaxMeshZoom,
            final int nMapType,
            final int nDataId,
            final int nVersion
    );

    private native boolean ndkSetRoute(final long nInstance, final long nRouteInstance);

    static {
        // Loaded in this order on class initialization, before any native method of this class can
        // be called.
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }
}
