/*
 * Wraps a native route guide arrow. The constructor creates a native handle, the setters forward
 * the route, position, body and head length and stroke painters to it, and render draws it with
 * the camera's native handle. The static block loads the native libraries once, when the class is
 * first initialised, before any ndk method can run. destroy releases the native object and sets
 * the handle to 0, so every later call passes 0 to native.
 */
package com.sysazo.components.map3.render.ndk.gl;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLRouteGuideArrow {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvSearcher");
        System.loadLibrary("NvRendererUtil");
    }

    private native long ndkCreate();

    private native boolean ndkSetRoute(long nativeRouteGuideArrow, long nativeRoute);

    private native boolean ndkSetRoutePosition(long nativeRouteGuideArrow, int linkID, int linkIndex, int linkOffset);

    private native boolean ndkSetBodyLength(long nativeRouteGuideArrow, float bodyLength);

    private native boolean ndkSetHeadLength(long nativeRouteGuideArrow, float headLength);

    private native boolean ndkAddPainter(long nativeRouteGuideArrow, long nativeStrokePainter);

    private native boolean ndkClearPainter(long nativeRouteGuideArrow);

    private native boolean ndkRender(long nativeRouteGuideArrow, long nativeCamera);

    private native boolean ndkDestroy(long nativeRouteGuideArrow);

    /**
     * Native handle from ndkCreate, owned by this object until destroy sets it to 0.
     */
    private long mInstance;

    public NTNvGLRouteGuideArrow() {
        mInstance = ndkCreate();
    }

    public void setRoute(long route) {
        ndkSetRoute(mInstance, route);
    }

    public void setRoutePosition(int linkID, int linkIndex, int linkOffset) {
        ndkSetRoutePosition(mInstance, linkID, linkIndex, linkOffset);
    }

    public void setBodyLength(float bodyLength) {
        ndkSetBodyLength(mInstance, bodyLength);
    }

    public void setHeadLength(float headLength) {
        ndkSetHeadLength(mInstance, headLength);
    }

    /**
     * Only the painter's native handle is handed over; the arrow keeps no Java reference to the
     * painter object.
     */
    public void addPainter(INTNvGLStrokePainter painter) {
        ndkAddPainter(mInstance, painter.getNative());
    }

    public void clearPainter() {
        ndkClearPainter(mInstance);
    }

    public void render(GL11 gl, NTNvCamera camera) {
        ndkRender(mInstance, camera.getNative());
    }

    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

}
