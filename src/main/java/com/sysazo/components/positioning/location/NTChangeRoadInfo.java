/*
 * Holds two integer codes, a road type and a road-change mode, and exposes them only as enums
 * through two getters that translate each code with a switch. No method here writes either field,
 * so both read as the Java default 0 (GENERALROAD, NONE) unless they are set from elsewhere.
 */
package com.sysazo.components.positioning.location;

/**
 * 道路変更の情報を保持するクラス.<br>
 *
 */
public class NTChangeRoadInfo {

    /**
     * 道路のタイプを表す列挙型.
     *
     */
    public enum RoadType {
        /** 一般道路. */
        GENERALROAD,
        /** 高速道路本線. */
        EXPRESSROAD,
        /** 高速道路ランプ. */
        EXPRESSRAMP
    }

    /** 一般道路. */
    private static final int NATIVE_TYPE_GENERALROAD = 0;
    /** 高速道路本線. */
    private static final int NATIVE_TYPE_EXPRESSROAD = 1;
    /** 高速道路ランプ. */
    private static final int NATIVE_TYPE_EXPRESSRAMP = 2;

    /** 道路のタイプ. */
    private int mChangeRoadType;

    /**
     * 道路変更のモードを表す列挙型.
     *
     */
    public enum ChangeRoadMode {
        /** なし. */
        NONE,
        /** 判定中. */
        PROCESS,
        /** 補正. */
        CORRECTION
    }

    /** なし. */
    private static final int NATIVE_MODE_NONE = 0;
    /** 判定中. */
    private static final int NATIVE_MODE_PROCESS = 1;
    /** 補正. */
    private static final int NATIVE_MODE_CORRECTION = 2;

    /** 道路変更のモード. */
    private int mChangeRoadMode;

    /**
     * 現在の道路のタイプを取得する.
     * 
     * @return 道路のタイプ
     */
    public RoadType getChangeRoadType() {
        // Codes 1 and 2 map to EXPRESSROAD and EXPRESSRAMP. 0 and any other value, for example -1
        // or 5, fall through to GENERALROAD, so the result is never null.
        switch (mChangeRoadType) {
        case NATIVE_TYPE_EXPRESSRAMP:
            return RoadType.EXPRESSRAMP;
        case NATIVE_TYPE_EXPRESSROAD:
            return RoadType.EXPRESSROAD;
        case NATIVE_TYPE_GENERALROAD:
        default:
            return RoadType.GENERALROAD;
        }
    }

    /**
     * 道路変更のモードを取得する.
     * 
     * @return 道路変更のモード
     */
    public ChangeRoadMode getChangeRoadMode() {
        // Codes 1 and 2 give PROCESS and CORRECTION. 0 and any out-of-range code, such as 3, give
        // NONE, so callers always get a value.
        switch (mChangeRoadMode) {
        case NATIVE_MODE_PROCESS:
            return ChangeRoadMode.PROCESS;
        case NATIVE_MODE_CORRECTION:
            return ChangeRoadMode.CORRECTION;
        case NATIVE_MODE_NONE:
        default:
            return ChangeRoadMode.NONE;
        }
    }

}
