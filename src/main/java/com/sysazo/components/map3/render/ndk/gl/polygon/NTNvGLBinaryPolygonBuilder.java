/*
 * A polygon builder whose native handle comes from its own ndkCreate and whose shape is given as a
 * byte array through setBinary, which returns this for chaining before build.
 */
package com.sysazo.components.map3.render.ndk.gl.polygon;

public class NTNvGLBinaryPolygonBuilder extends NTNvGLPolygonBuilder {
    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    public NTNvGLBinaryPolygonBuilder() {
        super(ndkCreate());
    }

    public synchronized NTNvGLBinaryPolygonBuilder setBinary(byte[] depend) {
        ndkSetBinary(getNative(), depend);
        return this;
    }

    private static native long ndkCreate();

    private static native boolean ndkSetBinary(long nativePtr, byte[] depend);
}
