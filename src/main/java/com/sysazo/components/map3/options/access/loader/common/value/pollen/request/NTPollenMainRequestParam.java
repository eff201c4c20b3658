/*
 * Identifies a request for one mesh's pollen data by pairing a mesh name with an NTPollenKey. Two
 * params are equal, and hash alike, only when both the mesh name and the key match, and both
 * fields are final.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.pollen.NTPollenKey;

public class NTPollenMainRequestParam extends NTBaseRequestParams {

    private final NTPollenKey mKey;
    private final String mMeshName;

    /**
     * Both arguments are stored as given, with no default put in their place, so the mesh name and
     * key must be non-null before hashCode or equals run.
     */
    public NTPollenMainRequestParam(String meshName, NTPollenKey key) {
        super();
        mMeshName = meshName;
        mKey = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof NTPollenMainRequestParam) {
            return equals((NTPollenMainRequestParam) obj);
        } else {
            return false;
        }
    }

    public NTPollenKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTPollenMainRequestParam other) {
        return mMeshName.equals(other.getMeshName()) && mKey.equals(other.getKey());
    }
}
