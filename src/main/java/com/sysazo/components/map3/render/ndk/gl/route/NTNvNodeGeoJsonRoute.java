/*
 * Native route of nodes loaded from a slice of GeoJSON bytes, with an alpha value held in the
 * native object. The alpha getter, the alpha setter and render lock on the instance, so alpha
 * cannot change during a draw, while getProperties reads without the lock.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

public class NTNvNodeGeoJsonRoute extends NTNvRoute {

    public NTNvNodeGeoJsonRoute(byte[] json, int offset, int length) {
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
     * Overridden only to hold the instance lock during the base render.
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
