/*
 * Identifies a request for opened-road metadata by a serial string alone. The no-argument
 * constructor uses DEFAULT_SERIAL, and two params are equal when their serials are equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.openedroad.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTOpenedRoadMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    public NTOpenedRoadMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    /**
     * The serial is stored as given. hashCode and equals both call methods on it, so it must be
     * non-null.
     */
    public NTOpenedRoadMetaRequestParam(String serial) {
        mSerial = serial;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof NTOpenedRoadMetaRequestParam) {
            return equals((NTOpenedRoadMetaRequestParam) obj);
        } else {
            return false;
        }
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }

    private boolean equals(NTOpenedRoadMetaRequestParam other) {
        if(other == null) return false;
        return mSerial.equals(other.getSerial());
    }
}
