/*
 * Immutable request parameter for elevation data keyed by a mesh name, whose equality and hash
 * follow that name alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.elevation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 標高データ配信リクエストパラメータ.
 */
public class NTElevationMainRequestParam extends NTBaseRequestParams {

    private final String mMeshName;

    /**
     * コンストラクタ.
     * @param meshName メッシュ名
     */
    public NTElevationMainRequestParam(String meshName) {
        // The name must be non-null, because hashCode and the private equals call methods on it
        // and would throw NullPointerException.
        mMeshName = meshName;
    }

    /**
     * メッシュ名を取得する.
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTElevationMainRequestParam) {
            // The cast routes to the private overload rather than back into this method.
            return equals((NTElevationMainRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode();
    }

    private boolean equals(NTElevationMainRequestParam param) {
        if (mMeshName.equals(param.getMeshName())) {
            return true;
        } else {
            return false;
        }
    }
}
