/*
 * Identifies one road regulation main JSON request by mesh name and road regulation key. The
 * public equals rejects null and other types, then the private overload requires both fields to
 * match, which in turn relies on NTRoadRegulationKey comparing vehicle parameter and date.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.roadregulation.NTRoadRegulationKey;

/**
 * 交通規制データ(メインJSON)のリクエストパラメータクラス.
 */
public class NTRoadRegulationMainRequestParam extends NTBaseRequestParams {

    /** メッシュ名. */
    private final String mMeshName;
    /** 交通規制のキー情報. */
    private final NTRoadRegulationKey mKey;

    /**
     * コンストラクタ.
     *
     * @param meshName メッシュ名
     * @param key      交通規制のキー情報
     */
    public NTRoadRegulationMainRequestParam(final String meshName, final NTRoadRegulationKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof NTRoadRegulationMainRequestParam) {
            return equals((NTRoadRegulationMainRequestParam) object);
        }
        return false;
    }

    /**
     * キー情報を取得する.
     *
     * @return キー情報
     */
    public NTRoadRegulationKey getKey() {
        return mKey;
    }

    /**
     * メッシュ名を取得する.
     *
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // equals compares exactly these two fields, so the XOR of their hashes keeps equal
        // requests on equal hashes; for hashes 12 and 10 the result is 12 ^ 10 = 6.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(final NTRoadRegulationMainRequestParam requestParam) {
        return mMeshName.equals(requestParam.getMeshName()) && mKey.equals(requestParam.getKey());
    }
}
