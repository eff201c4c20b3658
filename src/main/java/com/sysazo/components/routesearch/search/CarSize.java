/*
 * Vehicle size choices for route search, with the integer codes 0 (standard) and 1 (large) exposed
 * through getValue.
 */
package com.sysazo.components.routesearch.search;

/**
 * 指定可能な車両のサイズを定義したリストです。
 */
public enum CarSize implements NTRouteSection.ValueProvider {
    /**
     * デフォルト (普通車)
     */
    DEFAULT(0),
    /**
     * 大型車
     */
    LARGECAR(1);

    private final int value;

    CarSize(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
