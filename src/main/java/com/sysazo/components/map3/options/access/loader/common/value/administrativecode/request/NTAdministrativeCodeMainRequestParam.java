/*
 * Pairs a mesh name with a zoom key as one request identity, so two requests for the same mesh at
 * the same zoom count as one entry in hash-based collections. Both fields are set only in the
 * constructor, and hashCode and equals dereference them directly, so neither may be null.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.administrativecode.NTAdministrativeCodeKey;

/**
 * 行政図形コードのリクエストに必要なメイン情報パラメータ.
 */
public class NTAdministrativeCodeMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;

    private NTAdministrativeCodeKey mKey;

    public NTAdministrativeCodeMainRequestParam(String meshName, NTAdministrativeCodeKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    public NTAdministrativeCodeKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Mixes both parts with XOR, which keeps the hash consistent with equals because equals
        // also checks both.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativeCodeMainRequestParam) {
            return equals((NTAdministrativeCodeMainRequestParam) o);
        }
        return false;
    }

    private boolean equals(NTAdministrativeCodeMainRequestParam other) {
        // Matches only when the mesh names are equal as strings and the two keys share the same
        // zoom level.
        return mMeshName.equals(other.getMeshName()) && mKey.equals(other.getKey());
    }

}
