/*
 * Holds the road category and location of one traffic regulation. Instances are built through a
 * fluent Builder whose values are copied into the instance when build is called. Either value may
 * be absent, because the builder starts both at null and build checks neither.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import com.sysazo.components.common.location.NTGeoLocation;

import map.regulation.RoadRegulation.RoadCategory;

/**
 * 交通規制情報管理クラス.
 * <p>
 * クラスの生成にはbuilder()を使用する。
 */
public class NTTrafficRegulationData {

    private RoadCategory mRoadType;
    private NTGeoLocation mLocation;

    /* private-constructor -> builder */
    private NTTrafficRegulationData(Builder builder) {
        // Values are copied at build time, so changing the builder afterwards does not affect
        // instances already built, and the builder can be reused.
        mRoadType = builder.mRoadType;
        mLocation = builder.mLocation;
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
     * 規制地点取得.
     *
     * @return 規制地点
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * {@link NTTrafficRegulationData}のBuilder.
     */
    public static final class Builder {
        /**
         * Unset fields stay null; build accepts them without checks.
         */
        private RoadCategory mRoadType = null;
        private NTGeoLocation mLocation = null;

        /**
         * 道路種別設定.
         *
         * @param roadType 道路種別
         * @return ビルダー
         */
        public Builder roadType(RoadCategory roadType) {
            // Calling a setter again replaces the earlier value; the last call before build wins.
            mRoadType = roadType;
            return this;
        }

        /**
         * 規制地点設定.
         *
         * @param location 規制地点
         * @return ビルダー
         */
        public Builder location(NTGeoLocation location) {
            mLocation = location;
            return this;
        }

        /**
         * {@link NTTrafficRegulationData}インスタンス作成.
         *
         * @return {@link NTTrafficRegulationData}
         */
        public NTTrafficRegulationData build() {
            // Each call returns a new instance; instances built from the same builder share the
            // same location object.
            return new NTTrafficRegulationData(this);
        }
    }
}
