package map.layer;

import app.map.host.MapRenderData;
import map.state.TouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * Layer
 *
 * 地図上で描画・タッチ処理を行う要素の共通インターフェース。
 */
public interface Layer {

    // ------------------------------------------------------------------------
    // タッチ制御
    // ------------------------------------------------------------------------

    /**
     * 地図上のタッチイベントを処理する。
     *
     * @param event タッチ座標・アクション種別を含むイベント。
     * @return イベントを消費した場合 true
     */
    boolean handleTouch(TouchEvent event);

    // ------------------------------------------------------------------------
    // GL 制御
    // ------------------------------------------------------------------------

    /**
     * OpenGL リソースの解放処理。
     *
     * @param gl OpenGL ES11 コンテキスト
     */
    void releaseGl(GL11 gl);

    // ------------------------------------------------------------------------
    // 描画
    // ------------------------------------------------------------------------

    /**
     * Layer の可視要素を描画する。
     *
     * @param gl      OpenGL ES11 コンテキスト
     * @param camera  描画情報
     */
    void draw(GL11 gl, MapRenderData camera);

    /**
     * 破棄時に呼ばれる。
     */
    void onDestroy();

    /**
     * アンロード時に呼ばれる。
     */
    void onUnload();


}
