package app.map.nav;

/**地図回転モード.*/
public enum MapRotation {
    /** 北固定.*/
    NORTH_UP,
    /** 自分の方向固定.*/
    HEADING_UP,
    /** 地図回転可能.*/
    MapRotateMode;
}
