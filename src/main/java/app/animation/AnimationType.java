package app.animation;

public enum AnimationType {
    /**
     * cancelByType ignores DEFAULT, so any number of DEFAULT animations can run together.
     */
    DEFAULT,
    /** マップ：移動 */
    MAP_LOCATION,
    /** マップ：ズーム */
    MAP_ZOOM,
    /** マップ：方向 */
    MAP_DIRECTION,
    /** マップ：ティルト */
    MAP_TILT,
    MAP_POLAR,
    /** 非追従：現在地 */
    NORMAL_USERLOCATION,
    /** 非追従：中心オフセット */
    NORMAL_CENTER_OFFSET,
    /** 非追従：最大ティルト */
    NORMAL_MAX_TILT,
    /** 追従：現在地 */
    USER_USERLOCATION,

}
