/*
 * Holds the road category, road class and congestion state of one fine street segment. These are
 * set through a Builder whose build() passes itself to the private constructor. equals looks only
 * at road category and congestion state, so two instances that differ only in road class are
 * equal.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import map.regulation.RoadRegulation.CongestionState;
import map.regulation.RoadRegulation.RoadClass;
import map.regulation.RoadRegulation.RoadCategory;

/**
 * 細街路渋滞情報管理クラス.
 * <p>
 * クラスの生成にはbuilder()を使用する。
 */
public class NTTrafficFineData {

    private RoadCategory mRoadType;
    private RoadClass mDetailRoadType;
    private CongestionState mJamType;

    /* private-constructor -> builder */
    private NTTrafficFineData(Builder builder) {
        // Copies the builder's current values; fields the builder never set arrive as null.
        mRoadType = builder.mRoadType;
        mDetailRoadType = builder.mDetailRoadType;
        mJamType = builder.mJamType;
    }

    /**
     * インスタンス作成処理.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 道種別取得.
     *
     * @return 道種別
     */
    public RoadCategory getRoadType() {
        return mRoadType;
    }

    /**
     * 詳細道路種別取得.
     *
     * @return 詳細道路種別
     */
    public RoadClass getDetailRoadType() {
        return mDetailRoadType;
    }

    /**
     * 渋滞状態取得.
     *
     * @return 渋滞状態
     */
    public CongestionState getJamType() {
        return mJamType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof NTTrafficFineData)) {
            return false;
        }
        NTTrafficFineData data = (NTTrafficFineData) obj;
        // mDetailRoadType is not compared. For example, the same category and state with different
        // road classes returns true.
        if (mRoadType != data.mRoadType) {
            return false;
        }
        if (mJamType != data.mJamType) {
            return false;
        }
        return true;
    }

    /**
     * {@link NTTrafficFineData}のBuilder.
     */
    public static final class Builder {
        private CongestionState mJamType;
        private RoadClass mDetailRoadType;
        private RoadCategory mRoadType = null;

        /**
         * 渋滞状態設定.
         *
         * @param jamType 渋滞状態
         * @return ビルダー
         */
        public Builder jamType(CongestionState jamType) {
            mJamType = jamType;
            return this;
        }

        /**
         * 詳細道路種別設定.
         *
         * @param detailRoadType 詳細道路種別
         * @return ビルダー
         */
        public Builder detailRoadType(RoadClass detailRoadType) {
            mDetailRoadType = detailRoadType;
            return this;
        }

        /**
         * 道路種別設定.
         *
         * @param roadType 道路種別
         * @return ビルダー
         */
        public Builder roadType(RoadCategory roadType) {
            mRoadType = roadType;
            return this;
        }

        /**
         * {@link NTTrafficFineData}インスタンス作成.
         *
         * @return {@link NTTrafficFineData}
         */
        public NTTrafficFineData build() {
            // Each call returns a new instance, so a builder can be reused after one value is
            // changed.
            return new NTTrafficFineData(this);
        }
    }
}
