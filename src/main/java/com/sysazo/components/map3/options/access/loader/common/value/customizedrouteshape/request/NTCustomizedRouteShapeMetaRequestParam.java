/*
 * Holds the serial value sent with a customized route shape metadata request. Null or empty input
 * is normalized to DEFAULT_SERIAL, so the stored serial is never null, and equality and hashing
 * are by serial alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.customizedrouteshape.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * カスタマイズドルートのリクエストパラメータ
 *
 */
public class NTCustomizedRouteShapeMetaRequestParam extends NTBaseRequestParams {
    /** デフォルトのシリアル値 */
    public static final String DEFAULT_SERIAL = "";

    /* シリアル値 */
    private String mSerial;

    public NTCustomizedRouteShapeMetaRequestParam() {
        // The no-argument form produces the same state as passing null or an empty string, so all
        // three instances compare equal.
        this(DEFAULT_SERIAL);
    }

    public NTCustomizedRouteShapeMetaRequestParam(String serial) {
        super();
        // TextUtils.isEmpty is true for both null and zero-length strings, so either becomes
        // DEFAULT_SERIAL. This keeps mSerial non-null, which the private equals and hashCode rely
        // on.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof NTCustomizedRouteShapeMetaRequestParam) {
            return equals((NTCustomizedRouteShapeMetaRequestParam) o);
        }

        return false;
    }

    private boolean equals(NTCustomizedRouteShapeMetaRequestParam param) {
        return mSerial.equals(param.getSerial());
    }

    /**
     * シリアルを取得します.
     *
     * @return シリアル
     */
    public String getSerial() {
        return mSerial;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }
}
