/*
 * Identifies a request for one mesh's opened-road data. Two params are equal only when both the
 * mesh name and the key match, so the class can serve as a hash key for requests.
 */
package com.sysazo.components.map3.options.access.loader.common.value.openedroad.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.openedroad.NTOpenedRoadKey;

public class NTOpenedRoadMainRequestParam extends NTBaseRequestParams {

    private NTOpenedRoadKey mKey;
    private String mMeshName;

    /**
     * Both arguments are stored as given, with no default put in their place. hashCode and equals
     * call methods on them, so neither may be null.
     */
    public NTOpenedRoadMainRequestParam(String meshName, NTOpenedRoadKey key) {
        super();
        mMeshName = meshName;
        mKey = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof NTOpenedRoadMainRequestParam) {
            return equals((NTOpenedRoadMainRequestParam) obj);
        } else {
            return false;
        }
    }

    public NTOpenedRoadKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // XORs the hashes of the same two fields that equals compares, so params that are equal
        // give equal hashes.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTOpenedRoadMainRequestParam other) {
        return mMeshName.equals(other.getMeshName()) && mKey.equals(other.getKey());
    }
}
