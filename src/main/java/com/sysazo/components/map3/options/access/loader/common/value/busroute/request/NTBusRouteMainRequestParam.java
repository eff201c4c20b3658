/*
 * Request parameter that pairs a mesh name with an NTBusRouteKey. Equality and hashing cover both
 * values, so identical mesh and key requests compare equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.busroute.NTBusRouteKey;

/**
 * バス路線メイン要求パラメータ
 */
public class NTBusRouteMainRequestParam extends NTBaseRequestParams {

    /**
     * Set only by the constructor; this class has no setters, so the hash stays stable once built.
     */
    private String mMeshName;
    private NTBusRouteKey mKey;

    public NTBusRouteMainRequestParam(String meshName, NTBusRouteKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof NTBusRouteMainRequestParam) {
            return equals((NTBusRouteMainRequestParam) obj);
        }
        return false;
    }

    public NTBusRouteKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Both fields are dereferenced, so a null mesh name or key throws here and in equals.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTBusRouteMainRequestParam param) {
        return mMeshName.equals(param.getMeshName())
                && mKey.equals(param.getKey());
    }
}
