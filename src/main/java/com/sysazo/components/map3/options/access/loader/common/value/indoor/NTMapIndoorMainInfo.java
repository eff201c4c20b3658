/*
 * Wraps one mesh of indoor map bytes; create turns null or empty input into null, so any instance
 * holds data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.indoor;

/**
 * インドア地図の取得結果(1メッシュ分のバイナリ).
 */
public class NTMapIndoorMainInfo {

    private final byte[] mVFormat;

    private NTMapIndoorMainInfo(byte[] data) {
        mVFormat = data;
    }

    /**
     * バイナリから生成する.
     *
     * @param data バイナリ
     * @return null、または空の場合はnull
     */
    public static NTMapIndoorMainInfo create(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return new NTMapIndoorMainInfo(data);
    }

    /**
     * Hands out the stored array itself, so a caller that changes its contents changes it for
     * every holder.
     */
    public byte[] getVFormat() {
        return mVFormat;
    }
}
