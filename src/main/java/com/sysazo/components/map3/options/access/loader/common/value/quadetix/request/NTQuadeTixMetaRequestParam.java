/*
 * Request parameter for fetching meta information, pairing an NTQuadeTixKey with a serial. The
 * serial is normalized so that null or empty input becomes DEFAULT_SERIAL. Equality and hashing
 * cover both the key and the serial.
 */
package com.sysazo.components.map3.options.access.loader.common.value.quadetix.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.quadetix.NTQuadeTixKey;

/**
 * メタ情報取得時のリクエストパラメータ.
 *
 */
public class NTQuadeTixMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";

    private NTQuadeTixKey mKey;
    private String mSerial;

    public NTQuadeTixMetaRequestParam(NTQuadeTixKey key) {
        // Same as passing no serial to the two-argument constructor.
        this(key, DEFAULT_SERIAL);
    }

    public NTQuadeTixMetaRequestParam(NTQuadeTixKey key, String serial) {
        // Normalizing here lets hashCode and equals call methods on mSerial without a null check.
        // A null serial and an empty serial produce equal params.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
        // The key is not checked, and equals and hashCode dereference it, so it must be non-null
        // for those calls.
        mKey = key;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTQuadeTixMetaRequestParam) {
            return equals((NTQuadeTixMetaRequestParam) o);
        } else {
            return false;
        }
    }

    public NTQuadeTixKey getKey() {
        return mKey;
    }

    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode() ^ mKey.hashCode();
    }

    private boolean equals(NTQuadeTixMetaRequestParam param) {
        return mSerial.equals(param.getSerial()) && mKey.equals(param.getKey());
    }
}
