/*
 * Typhoon request parameter with no fields: every instance equals every other one and all of them
 * hash to 1, so a map or set keyed by it holds at most one typhoon request.
 */
package com.sysazo.components.map3.options.access.loader.common.value.typhoon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 台風進路予想のリクエストリソースです.
 */
public class NTTyphoonMainRequestParam extends NTBaseRequestParams {

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTTyphoonMainRequestParam) {
            return equals((NTTyphoonMainRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 1;
    }

    private boolean equals(final NTTyphoonMainRequestParam rhsParam) {
        return true;
    }
}
