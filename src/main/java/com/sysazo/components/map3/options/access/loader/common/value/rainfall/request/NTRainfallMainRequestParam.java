/*
 * Identifies one rainfall main-data request by mesh name and rainfall key, so two requests for the
 * same mesh and key compare equal and hash alike. The public equals filters out null and foreign
 * types, then hands off to the private overload, which compares both fields.
 */
package com.sysazo.components.map3.options.access.loader.common.value.rainfall.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.rainfall.NTRainfallKey;

/**
 * 雨雲メインのリクエストパラメータ.
 */
public class NTRainfallMainRequestParam extends NTBaseRequestParams {

    /** メッシュ名. */
    private final String mMeshName;
    /** 雨雲のキー情報. */
    private final NTRainfallKey mKey;

    /**
     * コンストラクタ.
     * @param meshName メッシュ名
     * @param key 雨雲のキー情報
     */
    public NTRainfallMainRequestParam(final String meshName, final NTRainfallKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }

        if (object instanceof NTRainfallMainRequestParam) {
            return equals((NTRainfallMainRequestParam) object);
        }

        return false;
    }

    /**
     * キー情報を取得する.
     * @return キー情報
     */
    public NTRainfallKey getKey() {
        return mKey;
    }

    /**
     * メッシュ名を取得する.
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Both fields feed equals, so the XOR of their hashes keeps equal requests on equal
        // hashes; for example, hashes 6 and 3 give 6 ^ 3 = 5.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(final NTRainfallMainRequestParam requestParam) {
        return mMeshName.equals(requestParam.getMeshName()) && mKey.equals(requestParam.getKey());
    }
}
