package com.sysazo.components.routesearch.search;

/**
 * 車の種類.
 */
public enum VehicleType implements NTRouteSection.ValueProvider {
    /** 未指定. */
    UNDEF(0),
    /** 普通車. */
    STANDARD(1),
    /** 中型. */
    MIDDLE(2),
    /** 特大. */
    SPECIAL(3),
    /** 大型. */
    LARGE(4),
    /** 普通貨物. */
    STANDARD_TRUCK(5),
    /** 中型貨物. */
    MIDDLE_TRUCK(6),
    /** 特大貨物. */
    SPECIAL_TRUCK(7),
    /** 大型貨物. */
    LARGE_TRUCK(8),
    /** 大型特殊/重被けん引車. */
    LARGE_SPECIAL(9),
    /** 小型特殊. */
    SMALL_SPECIAL(10),
    /** 軽車. */
    LIGHT(11),
    /** 準中型. */
    SEMIMIDDLE(13),
    /** 準中型貨物. */
    SEMIMIDDLE_TRUCK(14),
    /** 原付. */
    MOTORIZED_BICYCLE(20),
    /** 小型二輪車（50-125cc). */
    SMALL_BIKE(21),
    /** 普通二輪車（126-400cc). */
    STANDARD_BIKE(22),
    /** 大型二輪車（401cc以上). */
    LARGE_BIKE(23);

    /**
     * The codes are explicit and have gaps: 12 and 15 to 19 are not used. Never derive a code from
     * the ordinal.
     */
    private final int value;

    private VehicleType(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
