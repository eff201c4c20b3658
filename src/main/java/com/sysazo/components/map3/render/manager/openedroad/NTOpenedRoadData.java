/*
 * Holds one opened-road record as six strings and a long ordinal, and it can only be built through
 * the nested Builder because the constructor is private. Each Builder setter stores one value and
 * returns the same builder for chaining, and build copies the current values into a new instance.
 * The class has no setters, so a built record keeps the values it had when build ran. equals and
 * hashCode both cover all seven fields, so records built from the same values match as set or map
 * keys.
 */
package com.sysazo.components.map3.render.manager.openedroad;

import android.text.TextUtils;

import java.util.Objects;

/**
 * 道路開通情報のデータモデル.
 */
public class NTOpenedRoadData {

    /** 道路ID. **/
    private String mRoadId;
    /** 道路名. **/
    private String mRoadName;
    /** 道路属性. **/
    private String mAttr;
    /** 開通日付. **/
    private String mStartDate;
    /** 閉鎖日付. **/
    private String mEndDate;
    /** メッシュ. **/
    private String mMesh;
    /** 連番. **/
    private long mOrdinalNo;

    /**
     * インスタンス生成用のBuilderを作成.
     *
     * @return Builder
     */
    public static Builder builder() {
        // Each call returns a fresh builder whose strings are null and whose ordinal is 0 until
        // the matching setters are called.
        return new Builder();
    }

    /**
     * equalsの比較対象フィールド.
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof check also covers null, so equals(null) returns false without reaching
        // the casts below.
        if (!(o instanceof NTOpenedRoadData)) {
            return false;
        }
        NTOpenedRoadData data = (NTOpenedRoadData) o;
        // TextUtils.equals counts two nulls as equal, so two records that both left a field unset
        // still match on it; all seven fields must match, the same set that hashCode mixes.
        return TextUtils.equals(mRoadId, data.mRoadId)
                && TextUtils.equals(mRoadName, data.mRoadName)
                && TextUtils.equals(mAttr, data.mAttr)
                && TextUtils.equals(mStartDate, data.mStartDate)
                && TextUtils.equals(mEndDate, data.mEndDate)
                && TextUtils.equals(mMesh, data.mMesh)
                && mOrdinalNo == data.mOrdinalNo;
    }

    /**
     * 道路属性を取得.
     *
     * @return 道路属性
     */
    public String getAttr() {
        return mAttr;
    }

    /**
     * 閉鎖日付を取得.
     *
     * @return 閉鎖日付
     */
    public String getEndDate() {
        return mEndDate;
    }

    /**
     * メッシュを取得.
     *
     * @return メッシュ
     */
    public String getMesh() {
        return mMesh;
    }

    /**
     * 連番を取得.
     *
     * @return 連番
     */
    public long getOrdinalNo() {
        return mOrdinalNo;
    }

    /**
     * 道路IDを取得.
     *
     * @return 道路ID
     */
    public String getRoadId() {
        return mRoadId;
    }

    /**
     * 道路名を取得.
     *
     * @return 道路名
     */
    public String getRoadName() {
        return mRoadName;
    }

    /**
     * 開通日付を取得.
     *
     * @return 開通日付
     */
    public String getStartDate() {
        return mStartDate;
    }

    /**
     * hashcodeの計算対象フィールド.
     */
    @Override
    public int hashCode() {
        // Like equals, this accepts string fields left null in the builder, hashing them as 0.
        // Casting mOrdinalNo to int keeps only its low 32 bits.
        return Objects.hashCode(mRoadId) ^ Objects.hashCode(mRoadName) ^ Objects.hashCode(mAttr)
                ^ Objects.hashCode(mStartDate) ^ Objects.hashCode(mEndDate) ^ Objects.hashCode(mMesh)
                ^ (int) mOrdinalNo;
    }

    /**
     * コンストラクタ.
     *
     * @param builder このクラスのビルダー
     */
    private NTOpenedRoadData(Builder builder) {
        // The values are read once here, so calling setters on the same builder after build
        // changes only instances built later, not this one.
        mRoadId = builder.mRoadId;
        mRoadName = builder.mRoadName;
        mAttr = builder.mAttr;
        mStartDate = builder.mStartDate;
        mEndDate = builder.mEndDate;
        mMesh = builder.mMesh;
        mOrdinalNo = builder.mOrdinalNo;
    }

    /**
     * インスタンス生成用のBuilder.
     */
    public static class Builder {
        /**
         * These mirror the outer fields and keep their defaults (null strings, ordinal 0) for any
         * setter that is not called before build.
         */
        private String mRoadId;
        private String mRoadName;
        private String mAttr;
        private String mStartDate;
        private String mEndDate;
        private String mMesh;
        private long mOrdinalNo;

        /**
         * Every setter overwrites the stored value, so when one is called twice the last value
         * wins.
         */
        public Builder roadId(String roadId) {
            this.mRoadId = roadId;
            return this;
        }

        public Builder roadName(String roadName) {
            this.mRoadName = roadName;
            return this;
        }

        public Builder attr(String attr) {
            this.mAttr = attr;
            return this;
        }

        public Builder startDate(String startDate) {
            this.mStartDate = startDate;
            return this;
        }

        public Builder endDate(String endDate) {
            this.mEndDate = endDate;
            return this;
        }

        public Builder mesh(String mesh) {
            this.mMesh = mesh;
            return this;
        }

        public Builder ordinalNo(long ordinalNo) {
            this.mOrdinalNo = ordinalNo;
            return this;
        }

        /**
         * The private constructor means builder() is the only way to get a builder from outside
         * this class.
         */
        private Builder() {
        }

        /**
         * build can be called repeatedly, and each call returns a separate instance holding the
         * builder's values at that moment.
         */
        public NTOpenedRoadData build() {
            return new NTOpenedRoadData(this);
        }
    }

}
