/*
 * Maps road-type choices to the int codes 0 to 6.
 */
package com.sysazo.components.routesearch.search;

/**
 * 道の種類.
 */
public enum RoadType implements NTRouteSection.ValueProvider {
    /** 普通. */
    FLAT(0),
    /** 距離. */
    DISTANCE(1),
    /** 大通り重視. */
    AVENUE(2),
    /** 細い路地. */
    ALLEY(3),
    /** 坂なし. */
    SLOPE(4),
    /** サイクリング. */
    CYCLING(5),
    /** 指定なし. */
    DEFAULT(6);

    private int value;

    private RoadType(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
    
    /**
     * Searches the constants linearly and returns DEFAULT for any unmatched code. For example,
     * fromValue(9) yields DEFAULT, whose own code is 6.
     */
    public static RoadType fromValue(final int value) {
    	for (RoadType entry : RoadType.values()) {
    		if (value == entry.value) {
    			return entry;
    		}
    	}
    	return DEFAULT;
    }
}
