/*
 * Request parameter pairing a mesh name with an NTQuadeTixKey. Equality and hashing cover both
 * fields, so two params for the same mesh and key compare equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.quadetix.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixKey;

public class NTQuadeTixMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;
    private NTQuadeTixKey mKey;

    /**
     * Neither argument is checked, and equals and hashCode dereference both, so both must be
     * non-null for those calls.
     */
    public NTQuadeTixMainRequestParam(String meshName, NTQuadeTixKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTQuadeTixMainRequestParam) {
            return equals((NTQuadeTixMainRequestParam) o);
        } else {
            return false;
        }
    }

    public NTQuadeTixKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // XOR of the two field hashes, which keeps hashCode consistent with the private equals
        // below that compares the same two fields.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTQuadeTixMainRequestParam param) {
        return mMeshName.equals(param.getMeshName()) && mKey.equals(param.getKey());
    }
}
