package com.sysazo.components.routesearch.search;

/**
 * 経路探索オプションを指定                                                                  <br />
 * <br />
 * This enum represents search option.                                                      <br />
 * <br />
 */
public enum SearchOption implements NTRouteSection.ValueProvider {

    /**
     * 経路探索オプションなし                                                                <br />
     * <br />
     * Represents 'none' option.                                                            <br />
     * <br />
     */
    NONE(0),

    /**
     * デフォルト設定                                                                        <br />
     * <br />
     * Represents 'default' option.                                                         <br />
     * <br />
     */
    DEFAULT(1);

    /**
     * Value exposed through NTRouteSection.ValueProvider.
     */
    private final int value;

    /**
     * NONE maps to 0 and DEFAULT to 1, so a zero value means no search option at all.
     */
    private SearchOption(final int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

}
