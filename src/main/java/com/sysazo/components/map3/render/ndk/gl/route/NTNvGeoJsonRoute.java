/*
 * Wraps a native route built from GeoJSON: the constructor creates the native object and then
 * loads the given slice of the byte array into it, and getProperties reads a string back from it.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

public class NTNvGeoJsonRoute extends NTNvRoute {

    public NTNvGeoJsonRoute(byte[] json, int offset, int length) {
        super(ndkCreate());
        ndkLoad(getNative(), json, offset, length);
    }

    public String getProperties() {
        return ndkGetProperties(getNative());
    }

    /*--------------*
     * JNI
     *--------------*/
    private static native long ndkCreate();
    private static native boolean ndkLoad(long pointer, byte[] json, int offset, int length);
    private native String ndkGetProperties(long pointer);
}
