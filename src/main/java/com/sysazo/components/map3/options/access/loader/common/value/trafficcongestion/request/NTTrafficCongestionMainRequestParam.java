/*
 * Request parameter that identifies a congestion request by mesh name together with an
 * NTTrafficCongestionKey. Its equals and hashCode are built from both values, so two requests
 * match only when the names are equal and the keys are equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.trafficcongestion.NTTrafficCongestionKey;

public class NTTrafficCongestionMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;

    private NTTrafficCongestionKey mKey;

    /**
     * コンストラクタ.
     *
     * @param meshName メッシュ名.
     * @param key      キー.
     */
    public NTTrafficCongestionMainRequestParam(String meshName, NTTrafficCongestionKey key) {
        mMeshName = meshName;
        mKey = key;
    }

    /**
     * Returns false for null or for other types, and otherwise compares mesh name and key.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof NTTrafficCongestionMainRequestParam) {
            return equals((NTTrafficCongestionMainRequestParam) object);
        }
        return false;
    }

    public NTTrafficCongestionKey getKey() {
        return mKey;
    }

    public String getMeshName() {
        return mMeshName;
    }

    @Override
    public int hashCode() {
        // Requires both mesh name and key to be non-null, or a NullPointerException is thrown.
        return mMeshName.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTTrafficCongestionMainRequestParam obj) {
        // The key comparison takes in the request date and both flags.
        return mMeshName.equals(obj.getMeshName()) && mKey.equals(obj.getKey());
    }
}
