/*
 * Holds one code string that names the administrative polygon to request. Two params are equal and
 * hash alike whenever their codes match, so they can serve as map keys.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 行政図形のリクエストに必要な図形コードパラメータ.
 */
public class NTAdministrativePolygonMainRequestParam extends NTBaseRequestParams {

    private String mCode;

    public NTAdministrativePolygonMainRequestParam(String code) {
        // The code is stored as given with no null check, yet hashCode and equals dereference it,
        // so callers must pass a non-null code.
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public int hashCode() {
        return mCode.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativePolygonMainRequestParam) {
            return equals((NTAdministrativePolygonMainRequestParam) o);
        }
        return false;
    }

    private boolean equals(NTAdministrativePolygonMainRequestParam other) {
        return mCode.equals(other.getCode());
    }

}
