/*
 * Maps the three backtracking-avoidance levels to the int codes 0 to 2 that route sections receive
 * through getValue.
 */
package com.sysazo.components.routesearch.search;

/**
 * 引き返し回避レベル設定.
 */
public enum ReverseType implements NTRouteSection.ValueProvider {
    /** 引き返し回避を使用しない. */
    NONE(0),
    /** 同じ経路のみを回避. */
    SAME(1),
    /** 似た経路の引き返しも含めて回避. */
    REVERSE(2);

    private final int value;

    private ReverseType(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
