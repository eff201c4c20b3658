/*
 * Each constant carries a fixed integer code, read through getValue: -1 for EMPTY and 0 for NONE.
 */
package com.sysazo.components.routesearch.route;

/**
 * 始点終点ロケーションに指定する道路種別のカテゴリです。
 * EMPTY (未設定) と NONE (指定なし) は探索リクエストに送られません。
 */
public enum NTCarRoadCategory {

    /** 未設定 */
    EMPTY(-1),

    /** 指定なし */
    NONE(0);

    private final int value;

    NTCarRoadCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
