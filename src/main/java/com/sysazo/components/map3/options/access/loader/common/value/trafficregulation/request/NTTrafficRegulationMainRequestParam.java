/*
 * Request parameter that pairs a mesh name with a traffic regulation key. equals and hashCode both
 * use the two fields, so two params built from the same mesh name and the same date (or both with
 * null dates) are treated as the same request.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.trafficregulation.NTTrafficRegulationKey;

/**
 * 交通規制情報取得リソースのリクエストパラメータです.
 */
public class NTTrafficRegulationMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;
    private NTTrafficRegulationKey mKey;

    /**
     * コンストラクタ.
     *
     * @param meshName メッシュ名
     * @param key      データ取得に必要なデータ種別情報
     */
    public NTTrafficRegulationMainRequestParam(final String meshName,
                                               final NTTrafficRegulationKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTTrafficRegulationMainRequestParam) {
            return equals((NTTrafficRegulationMainRequestParam) o);
        }
        return false;
    }

    /**
     * データ取得に必要なキーを取得します.
     *
     * @return キー
     */
    public NTTrafficRegulationKey getKey() {
        return mKey;
    }

    /**
     * リクエストのメッシュ名を取得します.
     *
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null, or hashCode and equals throw NullPointerException; XOR of
        // the two hashes keeps equal params hashing alike.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTTrafficRegulationMainRequestParam other) {
        // Key equality comes down to comparing the stored dates.
        return mMeshName.equals(other.getMeshName())
                && mKey.equals(other.getKey());
    }
}
