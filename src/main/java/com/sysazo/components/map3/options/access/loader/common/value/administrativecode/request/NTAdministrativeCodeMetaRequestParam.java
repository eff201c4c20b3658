/*
 * Carries the serial used as meta information for an administrative code request. Null or empty
 * input is turned into one default value, so the field is never null and equality and hashing can
 * work on it directly.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 行政図形コードのリクエストに必要なメタ情報パラメータ.
 */
public class NTAdministrativeCodeMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    public NTAdministrativeCodeMetaRequestParam(String serial) {
        // TextUtils.isEmpty treats null and empty text alike, so both map to DEFAULT_SERIAL, and
        // hashCode and equals need no null checks.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativeCodeMetaRequestParam) {
            return equals((NTAdministrativeCodeMetaRequestParam) o);
        }
        return false;
    }

    private boolean equals(NTAdministrativeCodeMetaRequestParam other) {
        // Equality uses the serial alone, matching hashCode, so equal params always share a hash.
        return mSerial.equals(other.getSerial());
    }

}
