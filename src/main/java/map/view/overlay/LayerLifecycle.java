/*
 * Base class for map overlays that follow the host's lifecycle. destroy, pause and resume each
 * forward to an overridable on-hook, while start, stop and unload do nothing by default. A
 * subclass must implement initialize and may override onDraw to draw each frame with the camera
 * data. requestRedraw reaches the host's config to ask for another frame.
 */
package map.view.overlay;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;

/**
 * Base of the overlays that MapLayerHost registers: the same lifecycle as the GL managers, driven
 * by the host in its registration order.
 */
public abstract class LayerLifecycle {

    /**
     * The host that created this overlay; gives access to the managers, the scene and the
     * receivers.
     */
    protected final MapLayerHost host;

    /**
     * The host is stored as given and is dereferenced by requestRedraw, so it must not be null for
     * an overlay that asks for redraws.
     */
    public LayerLifecycle(MapLayerHost host) {
        this.host = host;
    }

    /**
     * Called once after every overlay is registered, before any manager is initialised.
     */
    public abstract void initialize();

    /**
     * A subclass overrides onDestroy rather than destroy, because destroy only forwards to it;
     * pause and resume work the same way.
     */
    public void destroy() {
        onDestroy();
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    /**
     * start, stop and unload have no matching hooks, so a subclass that needs them overrides these
     * methods directly.
     */
    public void start() {
    }

    public void stop() {
    }

    public void unload() {
    }

    /**
     * 完全にマップレンダラーが停止した後に呼び出される。
     */
    public void onDestroy() {
    }

    /**
     * ActivityのonPause・マップレンダラー停止前に呼び出される。
     */
    public void onPause() {
    }

    /**
     * ActivityのonResume・マップレンダラー開始後に呼び出される。
     */
    public void onResume() {
    }

    /**
     * 描画直前に呼び出される。
     *
     * @param gl   GLインスタンス
     * @param data カメラ情報
     */
    public void onDraw(GL11 gl, MapRenderData data) {
    }

    /**
     * 画面に再描画をリクエストする
     */
    protected void requestRedraw() {
        host.getConfig().requestRedraw();
    }
}
