/*
 * Holds a route ID as the request key for a customized route shape. Two instances are equal, and
 * share a hash code, exactly when their route IDs are equal, so an instance can act as a hash-map
 * key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * カスタマイズドルートの詳細取得リクエストパラメータ
 *
 */
public class NTCustomizedRouteShapeMainRequestParam extends NTBaseRequestParams {

    /* ルートID */
    private String mRouteId;

    /**
     * The route ID must be non-null, because equals and hashCode both dereference it.
     */
    public NTCustomizedRouteShapeMainRequestParam(String routeId) {
        super();
        mRouteId = routeId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        // Other types fall through to false. Matching instances are cast so that the private
        // overload compares their route IDs.
        if (o instanceof NTCustomizedRouteShapeMainRequestParam) {
            return equals((NTCustomizedRouteShapeMainRequestParam) o);
        }

        return false;
    }

    private boolean equals(NTCustomizedRouteShapeMainRequestParam param) {
        return mRouteId.equals(param.getRouteId());
    }

    /**
     * ルートIDを取得します
     *
     * @return ルートID
     */
    public String getRouteId() {
        return mRouteId;
    }

    @Override
    public int hashCode() {
        return mRouteId.hashCode();
    }
}
