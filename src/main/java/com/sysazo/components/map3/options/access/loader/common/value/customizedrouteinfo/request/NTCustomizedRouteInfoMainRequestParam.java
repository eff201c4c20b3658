/*
 * Holds a mesh name as the request key for customized route info. Two instances are equal, and
 * share a hash code, exactly when their mesh names are equal, so an instance can act as a hash-map
 * key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteinfo.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * カスタマイズドルートの詳細取得リクエストパラメータ
 *
 */
public class NTCustomizedRouteInfoMainRequestParam extends NTBaseRequestParams {

    /* メッシュ名 */
    private String mMeshName;

    /**
     * The mesh name must be non-null, because both equals and hashCode call methods on it
     * directly.
     */
    public NTCustomizedRouteInfoMainRequestParam(String meshName) {
        super();
        mMeshName = meshName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        // Only instances of this class or its subclasses are compared. The cast routes the call to
        // the private overload, which compares mesh names.
        if (o instanceof NTCustomizedRouteInfoMainRequestParam) {
            return equals((NTCustomizedRouteInfoMainRequestParam) o);
        }

        return false;
    }

    private boolean equals(NTCustomizedRouteInfoMainRequestParam param) {
        return mMeshName.equals(param.getMeshName());
    }

    /**
     * メッシュ名を取得します
     *
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode();
    }
}
