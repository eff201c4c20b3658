/*
 * Identifies a road regulation meta request by its serial alone. Both constructors route through
 * the normalizing one, so mSerial is never null and equals and hashCode can use it directly.
 */
package com.sysazo.components.map3.options.access.loader.common.value.roadregulation.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 交通規制情報(メタ)リクエストパラメータクラス.
 */
public class NTRoadRegulationMetaRequestParam extends NTBaseRequestParams {

    /** シリアルのデフォルト値. */
    public static final String DEFAULT_SERIAL = "";

    /** シリアル. */
    private String mSerial;

    /**
     * コンストラクタ.
     */
    public NTRoadRegulationMetaRequestParam() {
        this(DEFAULT_SERIAL);
    }

    /**
     * コンストラクタ.
     *
     * @param serial シリアル
     */
    public NTRoadRegulationMetaRequestParam(final String serial) {
        // Null and empty input both collapse to DEFAULT_SERIAL, so a request built with null
        // equals one built with no argument.
        mSerial = TextUtils.isEmpty(serial) ? DEFAULT_SERIAL : serial;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }

        if (object instanceof NTRoadRegulationMetaRequestParam) {
            return equals((NTRoadRegulationMetaRequestParam) object);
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

    private boolean equals(final NTRoadRegulationMetaRequestParam requestParam) {
        // This is an exact string comparison, so serials that differ in case or whitespace make
        // the requests unequal.
        return mSerial.equals(requestParam.getSerial());
    }
}
