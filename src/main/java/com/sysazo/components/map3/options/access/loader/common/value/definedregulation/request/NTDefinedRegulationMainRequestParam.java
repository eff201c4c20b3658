/*
 * Value object that carries a mesh name and a defined-regulation key as a request parameter. Two
 * requests for the same mesh and key compare and hash alike. The public equals casts its argument
 * and hands off to a private overload that compares both fields.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.definedregulation.NTDefinedRegulationKey;

/**
 * 定義済み交通規制本配信リクエストパラメータ.
 */
public class NTDefinedRegulationMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;
    private NTDefinedRegulationKey mKey;

    /**
     * コンストラクタ.
     * @param meshName メッシュ名
     * @param key 定義済み交通規制キー
     */
    public NTDefinedRegulationMainRequestParam(String meshName, NTDefinedRegulationKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    /**
     * メッシュ名を取得する.
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    /**
     * キーを取得する.
     * @return 定義済み交通規制キー
     */
    public NTDefinedRegulationKey getKey() {
        return mKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTDefinedRegulationMainRequestParam) {
            // The cast makes the compiler pick the private typed overload below instead of calling
            // this method again.
            return equals((NTDefinedRegulationMainRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null, because hashCode and the private equals call methods on
        // them and would throw NullPointerException.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTDefinedRegulationMainRequestParam param) {
        if (mMeshName.equals(param.getMeshName()) && mKey.equals(param.getKey())) {
            return true;
        } else {
            return false;
        }
    }
}
