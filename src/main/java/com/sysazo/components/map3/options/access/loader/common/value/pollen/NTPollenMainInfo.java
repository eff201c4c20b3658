/*
 * Wraps one mesh of pollen bytes; create returns null for null or empty input, so every instance
 * holds data.
 */
package com.sysazo.components.map3.options.access.loader.common.value.pollen;

/**
 * 花粉の取得結果(1メッシュ分のバイナリ).
 */
public class NTPollenMainInfo {

    private final byte[] mPollenData;

    private NTPollenMainInfo(byte[] data) {
        mPollenData = data;
    }

    /**
     * バイナリから生成する.
     *
     * @param data バイナリ
     * @return null、または空の場合はnull
     */
    public static NTPollenMainInfo create(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return new NTPollenMainInfo(data);
    }

    /**
     * Gives out the stored array itself, so changes made through it affect every holder.
     */
    public byte[] getPollenData() {
        return mPollenData;
    }
}
