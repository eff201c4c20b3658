/*
 * Holds one congestion record: road category and class, road name, congestion state, start and end
 * names, a length and a travel time. Values go into a Builder through chained setters, and build()
 * hands the builder to the private constructor, which copies each field. The class has no setters,
 * so a record does not change after build. equals compares all eight fields, with enums compared
 * by identity and strings compared with TextUtils.equals.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import android.text.TextUtils;

import map.regulation.RoadRegulation.CongestionState;
import map.regulation.RoadRegulation.RoadClass;
import map.regulation.RoadRegulation.RoadCategory;

/**
 * 渋滞情報クラス.
 * <p>
 * クラスの生成にはbuilder()を使用する
 */
public class NTTrafficCongestionData {

    private RoadCategory mRoadType;
    private RoadClass mDetailRoadType;
    private String mRoadName;
    private CongestionState mJamType;
    private String mFromName;
    private String mToName;
    /**
     * The units of length and travel time are not fixed here; they are carried as given to the
     * builder, and are 0 when never set.
     */
    private int mLength;
    private int mTravelTime;

    /**
     * インスタンス作成処理.
     */
    public static Builder builder() {
        return new Builder();
    }

    /* private-constructor -> builder */
    private NTTrafficCongestionData(Builder builder) {
        mRoadType = builder.mRoadType;
        mDetailRoadType = builder.mDetailRoadType;
        mRoadName = builder.mRoadName;
        mJamType = builder.mJamType;
        mFromName = builder.mFromName;
        mToName = builder.mToName;
        mLength = builder.mLength;
        mTravelTime = builder.mTravelTime;
    }

    /**
     * 道種別情報取得.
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
     * 道路名取得.
     *
     * @return 道路名
     */
    public String getRoadName() {
        return mRoadName;
    }

    /**
     * 渋滞情報取得.
     *
     * @return 渋滞情報
     */
    public CongestionState getJamType() {
        return mJamType;
    }

    /**
     * 起点名取得.
     *
     * @return 起点名
     */
    public String getFromName() {
        return mFromName;
    }

    /**
     * 終点名取得.
     *
     * @return 終点名
     */
    public String getToName() {
        return mToName;
    }

    /**
     * 距離取得.
     *
     * @return 距離
     */
    public int getLength() {
        return mLength;
    }

    /**
     * 通過時間取得.
     *
     * @return 通過時間
     */
    public int getTravelTime() {
        return mTravelTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof NTTrafficCongestionData)) {
            return false;
        }
        NTTrafficCongestionData data = (NTTrafficCongestionData) obj;
        // Enum fields are compared with != because each enum constant is a single instance; two
        // nulls count as equal.
        if (mRoadType != data.mRoadType) {
            return false;
        }
        if (mDetailRoadType != data.mDetailRoadType) {
            return false;
        }
        if (mJamType != data.mJamType) {
            return false;
        }
        // TextUtils.equals treats two null names as equal, but null and an empty string as
        // different.
        if (!TextUtils.equals(mRoadName, data.mRoadName)) {
            return false;
        }
        if (!TextUtils.equals(mFromName, data.mFromName)) {
            return false;
        }
        if (!TextUtils.equals(mToName, data.mToName)) {
            return false;
        }
        // Example: two records alike except for lengths 500 and 600 return false here.
        if (mLength != data.mLength) {
            return false;
        }
        if (mTravelTime != data.mTravelTime) {
            return false;
        }

        return true;
    }

    /**
     * {@link NTTrafficCongestionData}のBuilder.
     */
    public static final class Builder {
        /**
         * The explicit null matches the default for object fields; any field left unset reaches
         * the record as null, or as 0 for the ints.
         */
        private RoadCategory mRoadType = null;
        private RoadClass mDetailRoadType;
        private String mRoadName;
        private CongestionState mJamType = null;
        private String mFromName;
        private String mToName;
        private int mLength;
        private int mTravelTime;

        /**
         * 道種別設定.
         *
         * @param roadType 道種別
         * @return ビルダー
         */
        public Builder roadType(RoadCategory roadType) {
            this.mRoadType = roadType;
            return this;
        }

        /**
         * 詳細道路種別設定.
         *
         * @param detailRoadType 詳細道路種別
         * @return ビルダー
         */
        public Builder detailRoadType(RoadClass detailRoadType) {
            this.mDetailRoadType = detailRoadType;
            return this;
        }

        /**
         * 道路名設定.
         *
         * @param roadName 道路名
         * @return ビルダー
         */
        public Builder roadName(String roadName) {
            this.mRoadName = roadName;
            return this;
        }

        /**
         * 渋滞情報設定.
         *
         * @param jamType 渋滞情報
         * @return ビルダー
         */
        public Builder jamType(CongestionState jamType) {
            this.mJamType = jamType;
            return this;
        }

        /**
         * 起点名設定.
         *
         * @param fromName 起点名
         * @return ビルダー
         */
        public Builder fromName(String fromName) {
            this.mFromName = fromName;
            return this;
        }

        /**
         * 終点名設定.
         *
         * @param toName 終点名
         * @return ビルダー
         */
        public Builder toName(String toName) {
            this.mToName = toName;
            return this;
        }

        /**
         * 距離設定.
         *
         * @param length 距離
         * @return ビルダー
         */
        public Builder length(int length) {
            this.mLength = length;
            return this;
        }

        /**
         * 通過時間設定.
         *
         * @param travelTime 通過時間
         * @return ビルダー
         */
        public Builder travelTime(int travelTime) {
            this.mTravelTime = travelTime;
            return this;
        }

        /**
         * {@link NTTrafficCongestionData}インスタンス作成.
         *
         * @return {@link NTTrafficCongestionData}
         */
        public NTTrafficCongestionData build() {
            // Each call makes a new record from the builder's current values, so one builder can
            // build, change jamType, and build again.
            return new NTTrafficCongestionData(this);
        }

    }
}
