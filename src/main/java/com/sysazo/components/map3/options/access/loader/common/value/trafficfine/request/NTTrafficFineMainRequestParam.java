/*
 * Request parameter for traffic fine data that is identified by mesh name alone, and whose equals
 * and hashCode both depend only on that name.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTTrafficFineMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;

    public NTTrafficFineMainRequestParam(String meshName) {
        mMeshName = meshName;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof NTTrafficFineMainRequestParam) {
            return equals((NTTrafficFineMainRequestParam) object);
        }
        return false;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // A null mesh name throws NullPointerException here and in equals.
        return mMeshName.hashCode();
    }

    private boolean equals(NTTrafficFineMainRequestParam obj) {
        return mMeshName.equals(obj.getMeshName());
    }
}
