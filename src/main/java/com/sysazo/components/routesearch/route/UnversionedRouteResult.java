/*
 * Adds no members to NTNvRouteResult; only its type differs, and its protected constructor passes
 * the pointer straight to super.
 */
package com.sysazo.components.routesearch.route;

/**
 * バージョン情報を持たないルート結果です。
 * {@link com.sysazo.components.routesearch.search.SearchVersion#create} はこの結果に対して null を返します。
 */
public class UnversionedRouteResult extends NTNvRouteResult {

    /**
     * 構築します。
     *
     * @param pointer NativeルートリザルトへのPointer
     */
    protected UnversionedRouteResult(long pointer) {
        super(pointer);
    }
}
