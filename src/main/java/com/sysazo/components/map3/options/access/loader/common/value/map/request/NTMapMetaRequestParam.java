/*
 * Request parameter for map meta delivery with a serial and a local-mode flag. The constructors
 * chain down to the two-argument one, which normalises the serial. Equality and hash use only the
 * serial, so the local-mode flag does not affect them.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 地図メタ配信リクエストパラメータ.
 */
public class NTMapMetaRequestParam extends NTBaseRequestParams {

    public static final String DEFAULT_SERIAL = "";
    private String mSerial;
    private Boolean mIsLocalMode;

    /**
     * コンストラクタ.
     * <p>シリアル未指定.</p>
     */
    public NTMapMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    /**
     * コンストラクタ.
     * @param serial シリアル
     */
    public NTMapMetaRequestParam(String serial) {
        // The one-argument form sets local mode to false.
        this(serial, false);
    }

    /**
     * コンストラクタ.
     * @param serial シリアル
     * @param isLocalMode ローカルモード
     */
    public NTMapMetaRequestParam(String serial, boolean isLocalMode) {
        // A null or zero-length serial becomes DEFAULT_SERIAL, so mSerial is never null and
        // hashCode cannot throw. For example, new NTMapMetaRequestParam(null) equals new
        // NTMapMetaRequestParam().
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
        mIsLocalMode = isLocalMode;
    }

    /**
     * シリアルを取得する.
     * @return シリアル
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * ローカルモードかどうかを取得する.
     * @return ローカルモードの場合にtrueを返す
     */
    public boolean isLocalMode() {
        // The value was boxed from a primitive in the constructor, so unboxing it here never
        // throws.
        return mIsLocalMode;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTMapMetaRequestParam) {
            return equals((NTMapMetaRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mSerial.hashCode();
    }

    private boolean equals(NTMapMetaRequestParam param) {
        if (mSerial.equals(param.getSerial())) {
            return true;
        } else {
            return false;
        }
    }
}
