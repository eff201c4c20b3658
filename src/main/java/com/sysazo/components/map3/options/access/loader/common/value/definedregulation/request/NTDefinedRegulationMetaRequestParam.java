/*
 * Request parameter for defined-regulation meta delivery that holds only a serial, and equality
 * and hash depend on that serial alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 定義済み交通規制メタ配信リクエストパラメータ.
 */
public class NTDefinedRegulationMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";
    private String mSerial;

    /**
     * コンストラクタ.
     * <p>シリアル未指定.</p>
     */
    public NTDefinedRegulationMetaRequestParam() {
        // Delegating sends the default through the same normalisation as an explicit serial.
        this(DEFAULT_SERIAL);
    }

    /**
     * コンストラクタ.
     * @param serial シリアル
     */
    public NTDefinedRegulationMetaRequestParam(String serial) {
        // TextUtils.isEmpty is true for both null and zero-length text, so both become
        // DEFAULT_SERIAL. mSerial is therefore never null, which keeps hashCode and equals from
        // throwing, and passing null gives an object equal to the no-argument form.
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
        if (o instanceof NTDefinedRegulationMetaRequestParam) {
            return equals((NTDefinedRegulationMetaRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }

    private boolean equals(NTDefinedRegulationMetaRequestParam param) {
        if (mSerial.equals(param.getSerial())) {
            return true;
        } else {
            return false;
        }
    }
}
