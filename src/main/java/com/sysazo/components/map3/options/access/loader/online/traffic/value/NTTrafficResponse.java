/*
 * Deprecated value holder for one traffic response entry: its type, mesh name and raw bytes, all
 * fixed at construction.
 */
package com.sysazo.components.map3.options.access.loader.online.traffic.value;

/**
 * 道路交通情報レスポンスの1エントリ分のデータです。
 * <p>
 * 非推奨
 * </p>
 */
@Deprecated
public class NTTrafficResponse {

    /**
     * エントリの種別です。
     */
    public enum NTTrafficFromatType {
        /** ヘッダ(メッシュ名に交通情報の時刻が入る). */
        HEADER,
        /** 交通情報アイコン. */
        TRAFFIC,
        /** VICSの渋滞情報. */
        VICS,
        /** プローブの渋滞情報. */
        PROBE,
    }

    private final NTTrafficFromatType mType;

    private final String mMeshName;

    /**
     * The array is stored and returned as given, with no copy, so changes by the caller show
     * through getBuffer.
     */
    private final byte[] mBuffer;

    public NTTrafficResponse(NTTrafficFromatType type, String meshName, byte[] buffer) {
        mType = type;
        mMeshName = meshName;
        mBuffer = buffer;
    }

    public NTTrafficFromatType getType() {
        return mType;
    }

    public String getMeshName() {
        return mMeshName;
    }

    public byte[] getBuffer() {
        return mBuffer;
    }
}
