/*
 * Native route loaded from a slice of GeoJSON bytes, with an alpha value held in the native
 * object. The alpha getter, the alpha setter and render all lock on the instance, so an alpha
 * change cannot interleave with a draw; getProperties takes no lock.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

/**
 * リンクのGeoJSON描画クラスです.
 */
public class NTNvLinkGeoJsonRoute extends NTNvRoute {

    public NTNvLinkGeoJsonRoute(byte[] json, int offset, int length) {
        super(ndkCreate());
        ndkLoad(getNative(), json, offset, length);
    }

    public synchronized float getAlpha() {
        return ndkGetAlpha(getNative());
    }

    public String getProperties() {
        return ndkGetProperties(getNative());
    }

    /**
     * Overridden only to add the instance lock around the base render.
     */
    @Override
    public synchronized boolean render(NTNvCamera camera) {
        return super.render(camera);
    }

    public synchronized void setAlpha(float alpha) {
        ndkSetAlpha(getNative(), alpha);
    }

    /*--------------*
     * JNI
     *--------------*/
    private static native long ndkCreate();
    private static native boolean ndkLoad(long pointer, byte[] json, int offset, int length);
    private native boolean ndkSetAlpha(long pointer, float alpha);
    private native float ndkGetAlpha(long pointer);
    private native String ndkGetProperties(long pointer);
}
