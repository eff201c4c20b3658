package app.map.nav;

/**
 * 地図の表示モード。
 */
public enum MapOverlayType {
    /**
     * 通常モード。
     */
    NORMAL,
    /**
     * 高度表示。
     */
    ELEVATION,
    /**
     * 雨量表示。
     */
    RAINFALL,
    /**
     * 歩行範囲表示。
     */
    WALK_RANGE;

}
