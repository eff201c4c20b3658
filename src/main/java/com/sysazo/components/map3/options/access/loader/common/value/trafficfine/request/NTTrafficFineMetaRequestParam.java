/*
 * Meta request parameter identified by a serial string. Null or empty serials are replaced by
 * DEFAULT_SERIAL, so the stored serial is never null and equality depends only on that stored
 * value.
 */
package com.sysazo.components.map3.options.access.loader.common.value.trafficfine.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

public class NTTrafficFineMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private String mSerial;

    /**
     * Produces the same key as passing null or an empty string to the other constructor.
     */
    public NTTrafficFineMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof NTTrafficFineMetaRequestParam) {
            return equals((NTTrafficFineMetaRequestParam) object);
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

    public NTTrafficFineMetaRequestParam(String serial) {
        // Because null and empty are both replaced, a request built with null equals one built
        // with an empty string, and hashCode never sees null.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    private boolean equals(NTTrafficFineMetaRequestParam obj) {
        return mSerial.equals(obj.getSerial());
    }
}
