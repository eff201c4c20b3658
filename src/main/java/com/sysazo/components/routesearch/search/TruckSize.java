/*
 * Truck size categories with the codes 0 to 5 plus 99 for light vehicles, read through getValue.
 * No reverse lookup from a code is defined here.
 */
package com.sysazo.components.routesearch.search;

/**
 * 指定可能なトラックの条件タイプを定義したリストです。
 *
 */
public enum TruckSize implements NTRouteSection.ValueProvider {

    /**
     * 未指定
     */
    UNDEF(0),

    /**
     * 軽量車
     */
    LIGHT(1),

    /**
     * 標準車
     */
    STANDARD(2),

    /**
     * 中型車
     */
    MIDDLE(3),

    /**
     * 大型車
     */
    LARGE(4),

    /**
     * 超大型車
     */
    SUPER_LARGE(5),

    /**
     * 軽自動車
     */
    LIGHT_VEHICLE(99);

    private final int value;

    TruckSize(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

}
