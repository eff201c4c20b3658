/*
 * Request parameter that carries no values, so any two instances are equal and share one hash
 * code, meaning every snow cover request counts as the same request.
 */
package com.sysazo.components.map3.options.access.loader.common.value.snowcover.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTSnowCoverMainRequestParam extends NTBaseRequestParams {

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // Subclass instances also pass this check and so compare equal too.
        if (object instanceof NTSnowCoverMainRequestParam) {
            return equals((NTSnowCoverMainRequestParam) object);
        }
        return false;
    }

    private boolean equals(NTSnowCoverMainRequestParam obj) {
        // 常にtrue.
        return true;
    }

    @Override
    public int hashCode() {
        // 常に1.
        return 1;
    }
}
