/*
 * Maps the three highway usage settings to the int codes 0 to 2 that getValue hands to route
 * sections as a ValueProvider.
 */
package com.sysazo.components.routesearch.search;

/**
 * 高速道路使用設定.
 */
public enum HighwayOption implements NTRouteSection.ValueProvider {
    /** 高速道路自由指定. */
    NONE(0),
    /** 高速経由. */
    PASSED_ROAD(1),
    /** 高速道路の乗り口/降り口以外. */
    HIGHWAY_ENTRANCE(2);

    private final int value;

    private HighwayOption(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
