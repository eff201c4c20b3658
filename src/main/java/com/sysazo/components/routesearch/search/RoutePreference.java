/*
 * Maps route preference choices to int codes. The codes are not contiguous: 9 is skipped, and the
 * values jump from 18 to 99 and 100.
 */
package com.sysazo.components.routesearch.search;

/**
 * 経路の優先順.
 * 
 */
public enum RoutePreference implements NTRouteSection.ValueProvider {
    /** おすすめ. */
    DEFAULT(0),
    /** 有料優先. */
    FREE(1),
    /** 高速優先. */
    EXPRESS(2),
    /** 高速優先(弱). */
    EXPRESS_WEAK(3),
    /** 距離優先. */
    DISTANCE(4),
    /** 距離優先(強). */
    DISTANCE_STRONG(5),
    /** エコ. */
    ECO(6),
    /** 有料優先(特定フラグなし). */
    ECO_FREE(7),
    /** 眺め優先. */
    SCENIC(8),
    /** 有料優先(強) / 無料優先. */
    FREE_STRONG(10),
	/** 渋滞回避. */
    AVOID_CONGESTION(11),
    /** 事故地点回避. */
    AVOID_ACCIDENT_POINT(12),
    /** 有料優先（主要道路重視）. */
    FREE_MAIN_ROAD(13),
    /** 有料優先（距離優先). */
    FREE_DISTANCE(14),
    /** 都市高速優先. */
    URBAN_EXPRESS(15),
    /** 都市高速回避. */
    AVOID_URBAN_EXPRESS(16),
    /** 最推奨. */
    RECOMMEND(17),
    /** AIルート. */
    AI_ROUTE(18),
    /** 第2おすすめ. */
    SECOND_DEFAULT(99),
    /** バリエーション用. */
    VARIATION_ROUTE(100);

    private final int value;

    private RoutePreference(final int value) {
        this.value = value;
    }
    
    /**
     * Searches the constants linearly and returns DEFAULT for any unmatched code. For example,
     * fromValue(9) gives DEFAULT, code 0, so an unknown code does not survive a round trip through
     * getValue.
     */
    public static RoutePreference fromValue(final int value) {
    	for (RoutePreference entry : RoutePreference.values()) {
    		if (value == entry.value) {
    			return entry;
    		}
    	}
    	return DEFAULT;
    }

    @Override
    public int getValue() {
        return value;
    }
}
