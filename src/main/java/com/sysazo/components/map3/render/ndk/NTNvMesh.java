/*
 * Static bridge to the native renderer for reading the scale of a mesh name; the native libraries
 * load once when the class initializes.
 */
package com.sysazo.components.map3.render.ndk;

/**
 * メッシュ名を扱うUtilクラス。
 */
public class NTNvMesh {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private NTNvMesh() {
    }

    /**
     * メッシュ名からスケールを取得する。
     *
     * @param mesh メッシュ名
     * @return スケール
     */
    public static int getScale(final String mesh) {
        return ndkGetScale(mesh);
    }

    private static native int ndkGetScale(String mesh);
}
