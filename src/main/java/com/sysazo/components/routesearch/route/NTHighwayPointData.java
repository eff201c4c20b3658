/*
 * Immutable, serializable pair of a highway junction or interchange ID and its type. The copy
 * constructor duplicates both fields.
 */
package com.sysazo.components.routesearch.route;

import java.io.Serializable;

/**
 * 高速道路のJCTまたはICに関する情報を保持するクラス.
 */
public class NTHighwayPointData implements Serializable {
    /**
     * ENUM定義
     */
    public enum HighwayPointType {
        /** INTERCHANGE */
        IC_IN(1),
        /** INTERCHANGE */
        IC_OUT(3),
        /** JUNCTION */
        JCT(2);

        private final int mValue;

        HighwayPointType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Linear search over the constants. An unknown code such as 4 gives null instead of an
         * exception, so callers must check for null.
         */
        public static HighwayPointType valueOf(int value) {
            for (final HighwayPointType highwayPointType : HighwayPointType.values()) {
                if (highwayPointType.mValue == value) {
                    return highwayPointType;
                }
            }
            return null;
        }
    }

    private final int mId;
    private final HighwayPointType mType;

    public NTHighwayPointData(int id, HighwayPointType type) {
        mId = id;
        mType = type;
    }

    /**
     * 高速道路のJCTまたはICを一意に識別するIDを取得する.
     */
    public int getLocationId() {
        return mId;
    }

    /**
     * 高速道路のJCTまたはICのタイプを取得する.
     */
    public HighwayPointType getType() {
        return mType;
    }

    /**
     * The copy refers to the same enum constant, which is a singleton, so both objects stay fully
     * independent.
     */
    public NTHighwayPointData(NTHighwayPointData original) {
        mId = original.mId;
        mType = original.mType;
    }
}
