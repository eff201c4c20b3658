package app.map.marker;

/**
 * Type of marker.
 */
public enum MarkerType {

    /**
     * 現在地.
     */
    MY_LOCATION(40),

    /**
     * スポット.
     */
    SPOT(40),

    /**
     * スポットピン.
     */
    SPOT_PIN(40),

    /**
     * 写真ピン.
     */
    PHOTO_PIN(40),

    /**
     * 縮小率が狭い場合のみ表示する写真ピン.
     */
    PHOTO_PIN_LOW_SCALE(40),

    /**
     * 道案内ピン.
     */
    ROUTE_PIN(39),

    /**
     * コースピン.
     */
    COURSE_PIN(40),
    ;

    /**
     * Passed to setZIndex by BaseMarker; only ROUTE_PIN differs, one below the rest, so it stacks
     * beneath the other pins.
     */
    public final int zOrder;

    MarkerType(int zOrder) {
        this.zOrder = zOrder;
    }

}
