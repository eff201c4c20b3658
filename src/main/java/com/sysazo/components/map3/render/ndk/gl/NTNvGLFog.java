/*
 * Static bridge to the native renderer's fog. It can enable fog for a camera, keep the fog range
 * in step with that camera through Update, set its color, or disable it.
 */
package com.sysazo.components.map3.render.ndk.gl;

/**
 * GLのフォグ設定. The fog state is global to the native renderer, so all methods are static.
 */
public class NTNvGLFog {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    /**
     * フォグを有効にする.
     *
     * @param camera フォグの範囲を決めるカメラ
     */
    public static void Enable(NTNvGLCamera camera) {
        // Only the camera's native handle is passed on; a null camera throws NullPointerException
        // before any native call.
        ndkEnable(camera.getNative());
    }

    /**
     * フォグを無効にする.
     */
    public static void Disable() {
        ndkDisable();
    }

    /**
     * フォグの範囲をカメラに合わせて更新する.
     *
     * @param camera カメラ
     */
    public static void Update(NTNvGLCamera camera) {
        ndkUpdate(camera.getNative());
    }

    /**
     * フォグの色を設定する.
     *
     * @param red   赤(0.0〜1.0)
     * @param green 緑(0.0〜1.0)
     * @param blue  青(0.0〜1.0)
     */
    public static void SetColor(float red, float green, float blue) {
        // For example, 0.5, 0.5, 0.5 gives mid grey. The native boolean result is dropped here, as
        // in every wrapper of this class.
        ndkSetColor(red, green, blue);
    }

    private static native boolean ndkEnable(long camera);

    private static native boolean ndkDisable();

    private static native boolean ndkUpdate(long camera);

    private static native boolean ndkSetColor(float red, float green, float blue);
}
