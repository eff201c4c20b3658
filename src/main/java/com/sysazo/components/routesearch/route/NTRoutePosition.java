/*
 * Has no fields, so set copies nothing, and even set(null) returns without error.
 */
package com.sysazo.components.routesearch.route;

/**
 * ルート上の位置を表すクラスです。
 * 値はネイティブ側が保持し、Java 側には複製する値を持ちません。
 */
public class NTRoutePosition {

    public NTRoutePosition() {
    }

    /**
     * 他の位置の値をこのオブジェクトに設定します。
     *
     * @param position 設定元の位置
     */
    public void set(NTRoutePosition position) {
        // Nothing is held on the Java side, so there is nothing to copy.
    }
}
