/*
 * Request parameter for indoor map delivery keyed by a mesh name, and equality and hash follow
 * that name alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 屋内地図本配信リクエストパラメータ.
 */
public class NTMapIndoorMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;

    /**
     * コンストラクタ.
     * @param meshname メッシュ名
     */
    public NTMapIndoorMainRequestParam(String meshname) {
        mMeshName = meshname;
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
        if (o instanceof NTMapIndoorMainRequestParam) {
            // Casting makes the call resolve to the private typed overload instead of recursing
            // here.
            return equals((NTMapIndoorMainRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The mesh name must be non-null, since this method and the private equals call methods on
        // it.
        return mMeshName.hashCode();
    }

    private boolean equals(NTMapIndoorMainRequestParam param) {
        if (mMeshName.equals(param.getMeshName())) {
            return true;
        } else {
            return false;
        }
    }
}
