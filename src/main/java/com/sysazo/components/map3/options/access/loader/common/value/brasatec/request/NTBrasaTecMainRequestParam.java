/*
 * Request parameter that pairs a mesh name with an NTBrasaTecKey. Equality and hashing cover both
 * values, so two requests for the same mesh and key compare equal and hash alike.
 */
package com.sysazo.components.map3.options.access.loader.common.value.brasatec.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.brasatec.NTBrasaTecKey;

/**
 * 地図混雑情報メイン要求パラメータ
 */
public class NTBrasaTecMainRequestParam extends NTBaseRequestParams {

    // メッシュ名
    private final String mMeshName;

    /**
     * Neither constructor argument is checked; equals and hashCode dereference both, so the mesh
     * name and key must be non-null before the object is compared or hashed.
     */
    private final NTBrasaTecKey mKey;

    public NTBrasaTecMainRequestParam(String meshName, NTBrasaTecKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof NTBrasaTecMainRequestParam) {
            return equals((NTBrasaTecMainRequestParam) obj);
        }
        return false;
    }

    public NTBrasaTecKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Combines the string hash with the key's own timestamp-and-range hash by XOR.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTBrasaTecMainRequestParam param) {
        return mMeshName.equals(param.getMeshName())
                && mKey.equals(param.getKey());
    }
}
