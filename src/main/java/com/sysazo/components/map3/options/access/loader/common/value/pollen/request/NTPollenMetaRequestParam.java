/*
 * Requests pollen metadata and carries no fields. Every instance equals every other and all share
 * the hash 1, so any two such requests count as the same key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTPollenMetaRequestParam extends NTBaseRequestParams {

    public NTPollenMetaRequestParam() {
        super();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof NTPollenMetaRequestParam) {
            return equals((NTPollenMetaRequestParam) obj);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 1;
    }

    private boolean equals(NTPollenMetaRequestParam other) {
        return true;
    }
}
