/*
 * Request parameter holding the response format, "json" by default. Equality and hashing follow
 * the format string alone.
 */
package com.sysazo.components.map3.options.access.loader.common.value.config.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * Map Mars メイン要求パラメータ
 */
public class NTMapMarsConfigMainRequestParam extends NTBaseRequestParams {

    /**
     * Format used by the no-arg constructor.
     */
    public static final String DEFAULT_FORMAT = "json";

    // レスポンスフォーマット
    private String mFormat;

    public NTMapMarsConfigMainRequestParam() {
        this(DEFAULT_FORMAT);
    }

    public NTMapMarsConfigMainRequestParam(String format) {
        mFormat = format;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof NTMapMarsConfigMainRequestParam) {
            return equals((NTMapMarsConfigMainRequestParam) obj);
        }
        return false;
    }

    public String getFormat() {
        return mFormat;
    }

    @Override
    public int hashCode() {
        // The format is dereferenced here and in equals, so it must be non-null.
        return mFormat.hashCode();
    }

    private boolean equals(NTMapMarsConfigMainRequestParam param) {
        return mFormat.equals(param.getFormat());
    }
}
