/*
 * Ways to refresh the map drawing, from no update to full reinitialisation, each with an int code
 * from 0 to 3.
 */
package map.regulation;

/**
 * 地図の描画更新方法<br>
 *
 */
public enum MapRefreshType {

    /**
     * 更新しない<br>
     */
    NONE(0),
    /**
     * キャッシュされた画像を利用して再描画<br>
     */
    INVALIDATE(1),
    /**
     * 地図情報を更新して再描画<br>
     */
    UPDATE(2),
    /**
     * 初期化して地図情報を更新し、再描画<br>
     */
    REFRESH(3);

    public final int value;

    private MapRefreshType(int value) {
        this.value = value;
    }
}
