/*
 * Identifies a request for palette main data by a palette key and a serial. The one-argument
 * constructor uses DEFAULT_SERIAL, and two params are equal only when both fields match.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;

public class NTPaletteMainRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private NTPaletteKey mKey;
    private String mSerial;

    public NTPaletteMainRequestParam(NTPaletteKey key) {
        this(key, DEFAULT_SERIAL);
    }

    /**
     * Both arguments are stored as given. hashCode and equals call methods on each, so neither may
     * be null.
     */
    public NTPaletteMainRequestParam(NTPaletteKey key, String serial) {
        mSerial = serial;
        mKey = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof NTPaletteMainRequestParam) {
            return equals((NTPaletteMainRequestParam) obj);
        } else {
            return false;
        }
    }

    public NTPaletteKey getKey() {
        return mKey;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        // XORs the serial and key hashes, the same two fields that equals compares, so params that
        // are equal give equal hashes.
        return mSerial.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTPaletteMainRequestParam other) {
        return mSerial.equals(other.getSerial()) && mKey.equals(other.getKey());
    }
}
