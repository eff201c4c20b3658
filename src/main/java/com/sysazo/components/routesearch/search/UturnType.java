/*
 * Maps the three U-turn avoidance levels to the int codes 0 to 2 that route sections receive
 * through getValue.
 */
package com.sysazo.components.routesearch.search;

/**
 * Uターン回避の種別
 *
 */
public enum UturnType implements NTRouteSection.ValueProvider {
    /** Uターン回避なし */
    NONE(0),
    /** 同じ形状のUターンのみ回避 */
    SAME(1),
    /** 形状が違っていてもUターン回避 */
    REVERSE(2);

    private final int value;

    private UturnType(int value){
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
