/*
 * Travel modes for route search with the integer codes 1, 2, 4, 128 and 255. fromValue maps a code
 * back to its mode and returns CAR for unknown codes; for example, 3 returns CAR.
 */
package com.sysazo.components.routesearch.search;

/**
 * 経路検索に使用可能な交通手段を表します。
 *
 */
public enum TravelMode {

    /**
     *  車 　
     */
    CAR(1),

    /**
     * 歩行 　
     */
    WALK(2),

    /**
     * 自転車
     */
    BICYCLE(4),

    /**
     * 公共交通機関
     */
    PUBLIC_TRANSPORT(128),

    /**
     * 全ての経路種別 　
     */
    ALL(255);

    private final int value;

    TravelMode(final int value) {
        this.value = value;
    }

    public static TravelMode fromValue(final int value) {
        for (TravelMode mode : values()) {
            if (value == mode.value)
                return mode;
        }
        return CAR;
    }

    public int getValue() {
        return value;
    }

}
