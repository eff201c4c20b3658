/*
 * Wraps one mesh of map bytes; create maps null or empty input to null, so every instance has
 * data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map;

/**
 * 地図の取得結果(1メッシュ分のバイナリ).
 */
public class NTMapMainInfo {

    private final byte[] mVFormat;

    private NTMapMainInfo(byte[] data) {
        mVFormat = data;
    }

    /**
     * バイナリから生成する.
     *
     * @param data バイナリ
     * @return null、または空の場合はnull
     */
    public static NTMapMainInfo create(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return new NTMapMainInfo(data);
    }

    /**
     * Returns the stored array reference, not a copy.
     */
    public byte[] getVFormat() {
        return mVFormat;
    }
}
