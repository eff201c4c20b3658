/*
 * Request parameter for indoor map meta delivery that holds a serial, with equality and hash based
 * only on that serial.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 屋内地図メタ配信リクエストパラメータ.
 */
public class NTMapIndoorMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";
    private String mSerial;

    /**
     * コンストラクタ.
     * <p>シリアル未指定.</p>
     */
    public NTMapIndoorMetaRequestParam() {
        // Delegating sends the default through the same normalisation as an explicit serial.
        this(DEFAULT_SERIAL);
    }

    /**
     * コンストラクタ.
     * @param serial シリアル
     */
    public NTMapIndoorMetaRequestParam(String serial) {
        // Null and zero-length input both become DEFAULT_SERIAL, so mSerial is never null, and
        // passing null gives an object equal to the no-argument form.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    /**
     * シリアルを取得する.
     * @return シリアル
     */
    public String getSerial() {
        return mSerial;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTMapIndoorMetaRequestParam) {
            return equals((NTMapIndoorMetaRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This cannot throw on a null serial, because the constructor normalises it.
        return mSerial.hashCode();
    }

    private boolean equals(NTMapIndoorMetaRequestParam param) {
        if (mSerial.equals(param.getSerial())) {
            return true;
        } else {
            return false;
        }
    }
}
