package map.layer;

import app.map.host.MapRenderData;
import map.state.TouchEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.microedition.khronos.opengles.GL11;

/**
 * LayerGroup
 *
 * 複数の Layer をグループ化して管理する Layer 実装。
 *
 * - 描画は登録順に行う。
 * - タッチ処理は末尾 → 先頭の順で handleTouch を呼び出し、最初に消費した Layer で止める。
 */
public class LayerGroup extends BaseLayer {

    /**
     * List order is draw order; the last added layer is drawn on top and gets touches first.
     */
    private final List<Layer> layers = new LinkedList<>();

    public LayerGroup() {
        // A group has no owner, so its own visibility changes request no redraw.
        super(null);
    }

    /**
     * @param gl OpenGL ES11 コンテキスト
     */
    @Override
    public void releaseGl(GL11 gl) {
        for (Layer layer : layers) {
            layer.releaseGl(gl);
        }
    }

    /**
     * 子Layerを登録順に描画する。
     *
     * @param gl     OpenGLコンテキスト
     * @param camera 描画情報
     */
    @Override
    protected void drawContents(GL11 gl, MapRenderData camera) {
        for (Layer layer : layers) {
            layer.draw(gl, camera);
        }
    }

    /**
     * グループ自体のタッチ処理。
     * 末尾の子Layerから優先的にイベント処理を委譲する。
     *
     * @param event タッチ座標
     * @return 消費時にtrue、非消費はfalse
     */
    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        // Walking back from the end gives the topmost layer the first chance; the first one to
        // consume stops the search.
        for (ListIterator<Layer> iterator = layers.listIterator(layers.size()); iterator.hasPrevious(); ) {
            if (iterator.previous().handleTouch(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 子Layerの追加（null は無視）。
     *
     * @param layer 追加するレイヤ
     */
    public void addLayer(Layer layer) {
        // Nulls are skipped; the same layer can be added twice and would then be drawn and touched
        // twice.
        if (layer != null) {
            layers.add(layer);
        }
    }

    /**
     * 既存のレイヤチェック。
     *
     * @param layer レイヤインスタンス
     * @return 所属していればtrue
     */
    public boolean containsLayer(Layer layer) {
        return layers.contains(layer);
    }

    /**
     * 子Layerの削除。
     *
     * @param layer 削除対象
     */
    public void removeLayer(Layer layer) {
        // Removes only the first occurrence; the removed layer's GL resources are not released
        // here.
        layers.remove(layer);
    }

    @Override
    public void onDestroy() {
        // The list is kept after destroy, so destroyed layers still draw unless removed.
        for (Layer layer : layers) {
            layer.onDestroy();
        }
    }

    @Override
    public void onUnload() {
        for (Layer layer : layers) {
            layer.onUnload();
        }
    }
}
