package map.layer;

import android.annotation.SuppressLint;

import app.map.host.MapRenderData;
import map.state.TouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * BaseLayer
 *
 * Layer の共通実装。
 * 表示フラグが false の間は描画とタッチ処理を行わない。
 */
public abstract class BaseLayer implements Layer {

    // 表示状態の変更を通知する先（null 可）
    protected final MapRenderData owner;

    /**
     * Layers start visible.
     */
    private boolean visible = true; // レイヤ表示フラグ（visible 制御）

    public BaseLayer(MapRenderData owner) {
        this.owner = owner;
    }

    // ------------------------------------------------------------------------
    // Public Layer I/F
    // ------------------------------------------------------------------------

    /**
     * タッチイベントの処理。
     *
     * @param event タッチ座標とアクション種別
     * @return true：Layer がイベント処理を消費
     *         false：非表示、または未消費
     */
    @Override
    public boolean handleTouch(TouchEvent event) {
        // A hidden layer never reaches handleTouchEvent and always reports unconsumed, so
        // LayerGroup passes the event on to the next layer.
        if (visible) {
            return handleTouchEvent(event);
        }
        return false;
    }

    /**
     * 描画処理（OpenGL ES 11 の draw）
     *
     * @param gl     OpenGL Context（ES11）
     * @param camera 描画情報
     */
    @SuppressLint("WrongCall")
    @Override
    public void draw(GL11 gl, MapRenderData camera) {
        // While hidden, drawContents is skipped; releaseGl, onDestroy and onUnload still run
        // regardless of visibility.
        if (visible) {
            drawContents(gl, camera);
        }
    }

    // ------------------------------------------------------------------------
    // Subclass ごとの描画/タッチ実装フック（protected）
    // ------------------------------------------------------------------------

    /**
     * Layer 実装側で必ず override する描画処理。
     *
     * @param gl     OpenGL Context
     * @param camera 描画情報
     */
    protected abstract void drawContents(GL11 gl, MapRenderData camera);

    /**
     * Layer 実装側でタッチ処理を定義。
     *
     * @param event タッチ座標
     * @return true：Layer が消費
     */
    protected abstract boolean handleTouchEvent(TouchEvent event);

    // ------------------------------------------------------------------------
    // 内部 Utility
    // ------------------------------------------------------------------------

    /**
     * 再描画要求（owner があれば通知する）
     */
    protected final void requestRedraw() {
        // With no owner, as in LayerGroup, changing visibility triggers nothing.
        if (owner != null) {
            owner.requestRedraw();
        }
    }

    /**
     * 表示状態の取得
     */
    public boolean isVisible2() {
        return visible;
    }

    /**
     * 表示状態の更新。
     *
     * @param visible true=描画する / false=非表示
     */
    public void setVisible2(boolean visible) {
        // Repeating the current value skips requestRedraw, so redraws happen only on real changes.
        if (this.visible == visible) {
            return; // 同値は no-op（描画再トリガしない）
        }
        this.visible = visible;
        requestRedraw();
    }
}
