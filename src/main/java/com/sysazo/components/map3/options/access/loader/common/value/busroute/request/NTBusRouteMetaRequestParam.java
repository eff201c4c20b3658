/*
 * Request parameter carrying only a serial string. Equality and hashing follow the serial alone,
 * so every instance built with the no-arg constructor equals every other one.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * バス路線メタ要求パラメータ
 */
public class NTBusRouteMetaRequestParam extends NTBaseRequestParams {

    /**
     * Serial used by the no-arg constructor.
     */
    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    public NTBusRouteMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    public NTBusRouteMetaRequestParam(String serial) {
        // Stored as given; a null serial makes hashCode and equals throw, so callers must pass a
        // non-null value.
        mSerial = serial;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof NTBusRouteMetaRequestParam) {
            return equals((NTBusRouteMetaRequestParam) obj);
        }
        return false;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }

    private boolean equals(NTBusRouteMetaRequestParam param) {
        if (param == null) {
            return false;
        }
        return mSerial.equals(param.getSerial());
    }

}
