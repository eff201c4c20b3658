/*
 * Identifies a satellite meta request by its serial alone; the constructor replaces null or empty
 * input with DEFAULT_SERIAL, so mSerial is never null when equals and hashCode read it.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 衛星情報(メタ)リクエストパラメータクラス.
 */
public class NTMapSatelliteMetaRequestParam extends NTBaseRequestParams {

    /** シリアルのデフォルト値. */
    public static final String DEFAULT_SERIAL = "";

    /** シリアル. */
    private String mSerial;

    /**
     * コンストラクタ.
     *
     * @param serial シリアル
     */
    public NTMapSatelliteMetaRequestParam(final String serial) {
        // Unlike the road regulation meta request, there is no no-argument constructor, so callers
        // pass null or an empty string to get the default.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }

        if (object instanceof NTMapSatelliteMetaRequestParam) {
            return equals((NTMapSatelliteMetaRequestParam) object);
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

    private boolean equals(final NTMapSatelliteMetaRequestParam requestParam) {
        return mSerial.equals(requestParam.getSerial());
    }
}
