/*
 * Binds a MapCamera's state into the native GL camera and releases it through the base destroy.
 */
package app.map.host;

import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

public class GLMapCamera extends NTNvGLCamera {

    /**
     * 廃棄する.
     */
    public void release() {
        super.destroy();
    }

    /**
     * カメラの状態をバインドする.
     * @param camera カメラ
     */
    public void bindCamera(final MapCamera camera) {
        super.set(camera);
    }
}
