/*
 * Serializable condition type with a public no-argument constructor and no fields. It declares an
 * availability check and accessors for route, search and filter options, each typed as
 * RouteOptions.
 */
package com.sysazo.components.routesearch.search;

import java.io.Serializable;

/**
 * 経路探索を行う際の条件を格納したオプションクラス.<br>
 */
public final class SearchCondition implements Serializable {

    /**
     * コンストラクタ.
     */
    public SearchCondition() {
    }

    /**
     * このオブジェクトが利用可能かを判定する.<br>
     * @return 利用可能かどうか
     */
    public boolean isAvailable() {
        throw null;
    }

    /**
     * ルート条件を取得する.<br>
     * @return ルート条件
     */
    public RouteOptions getRouteOption() {
        throw null;
    }

    /**
     * 探索条件を取得する.<br>
     * @return 探索条件
     */
    public RouteOptions getSearchOption() {
        throw null;
    }

    /**
     * フィルター条件を取得する.
     * @return フィルター条件
     */
    public RouteOptions getFilterOption() {
        throw null;
    }
}
