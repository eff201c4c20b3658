/*
 * Wraps one mesh of elevation bytes; create rejects null or empty input, so any instance holds at
 * least one byte.
 */
package com.sysazo.components.map3.options.access.loader.common.value.elevation;

/**
 * 標高の取得結果(1メッシュ分のバイナリ).
 */
public class NTElevationMainInfo {

    private final byte[] mElevationData;

    private NTElevationMainInfo(byte[] data) {
        mElevationData = data;
    }

    /**
     * バイナリから生成する.
     *
     * @param data バイナリ
     * @return null、または空の場合はnull
     */
    public static NTElevationMainInfo create(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return new NTElevationMainInfo(data);
    }

    /**
     * Returns the stored array itself rather than a copy, so changes a caller makes are seen by
     * every holder.
     */
    public byte[] getElevationData() {
        return mElevationData;
    }
}
