/*
 * Carries the serial for an administrative polygon meta request. The no-argument constructor and
 * any null or empty serial both end up with DEFAULT_SERIAL, so the field is never null and
 * equality compares serial strings directly.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativepolygon.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 行政図形のリクエストに必要なメタ情報パラメータ.
 */
public class NTAdministrativePolygonMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    public NTAdministrativePolygonMetaRequestParam() {
        // Delegates to the main constructor so the default path runs through the same
        // normalisation.
        this(DEFAULT_SERIAL);
    }

    public NTAdministrativePolygonMetaRequestParam(String serial) {
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        // Hash and equality both use the serial alone, which keeps the two consistent for map
        // lookups.
        return mSerial.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativePolygonMetaRequestParam) {
            return equals((NTAdministrativePolygonMetaRequestParam) o);
        }
        return false;
    }

    private boolean equals(NTAdministrativePolygonMetaRequestParam other) {
        return mSerial.equals(other.getSerial());
    }

}
