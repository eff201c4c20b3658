/*
 * Defines the priority conditions for a bicycle route search, each paired with an integer code
 * that is read through getValue. fromValue turns a code back into a constant and falls back to a
 * default for unknown codes.
 */
package com.sysazo.components.routesearch.search;

/**
 * 自転車を利用した経路検索の優先条件を表す列挙型です。
 *
 */
public enum BicyclePriority implements NTRouteSection.ValueProvider {

    /**
     * おすすめ
     */
    RECOMMEND(0),

    /**
     * 最短距離
     */
    DISTANCE(1),

    /**
     * 幹線優先
     */
    AVENUE(2),

    /**
     * 生活道優先
     */
    ALLEY(3),

    /**
     * 坂道回避
     */
    SLOPE(4),

    /**
     * 平坦道優先
     */
    FLAT(5);

    private int value;

    private BicyclePriority(final int value) {
        this.value = value;
    }

    /**
     * <p>
     * 優先条件のインスタンスを整数値から取得します
     * </p>
     *
     * @param value 整数値
     * @return BicyclePriority 該当するものがない場合はDISTANCE
     */
    public static BicyclePriority fromValue(final int value) {
        // Linear scan over the six constants. An unknown code such as 9 or -1 returns DISTANCE
        // (code 1), not RECOMMEND (code 0).
        for (BicyclePriority b : values()) {
            if (value == b.value)
                return b;
        }
        return DISTANCE;
    }

    @Override
    public int getValue() {
        return value;
    }


}
