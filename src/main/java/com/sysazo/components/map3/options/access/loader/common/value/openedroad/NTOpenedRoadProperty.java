/*
 * An opened-road value holding id, name, attribute, start and end dates, mesh and ordinal number.
 * It is created only through a fluent Builder and has no setters. equals and hashCode cover all
 * seven fields, so the value can serve as a map key for grouping.
 */
package com.sysazo.components.map3.options.access.loader.common.value.openedroad;

import android.text.TextUtils;

import java.util.Objects;

public class NTOpenedRoadProperty {

    private String mRoadId;
    private String mRoadName;
    private String mAttr;
    private String mStartDate;
    private String mEndDate;
    private String mMesh;
    private long mOrdinalNo;

    /**
     * Builder fields start as null and 0, and any field not set keeps that value in the built
     * property. build may be called repeatedly, and each call copies the current fields into a new
     * instance.
     */
    public static class Builder {

        private String mRoadId;
        private String mRoadName;
        private String mAttr;
        private String mStartDate;
        private String mEndDate;
        private String mMesh;
        private long mOrdinalNo;

        private Builder() {
        }

        public Builder attr(String attr) {
            mAttr = attr;
            return this;
        }

        public NTOpenedRoadProperty build() {
            return new NTOpenedRoadProperty(this);
        }

        public Builder endDate(String endDate) {
            mEndDate = endDate;
            return this;
        }

        public Builder mesh(String mesh) {
            mMesh = mesh;
            return this;
        }

        public Builder ordinalNo(long ordinalNo) {
            mOrdinalNo = ordinalNo;
            return this;
        }

        public Builder roadId(String roadId) {
            mRoadId = roadId;
            return this;
        }

        public Builder roadName(String roadName) {
            mRoadName = roadName;
            return this;
        }

        public Builder startDate(String startDate) {
            mStartDate = startDate;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null. TextUtils.equals treats two null strings as equal, so
        // missing fields compare equal to each other.
        if (!(obj instanceof NTOpenedRoadProperty)) {
            return false;
        }
        NTOpenedRoadProperty property = (NTOpenedRoadProperty) obj;
        return TextUtils.equals(mRoadId, property.mRoadId)
                && TextUtils.equals(mRoadName, property.mRoadName)
                && TextUtils.equals(mAttr, property.mAttr)
                && TextUtils.equals(mStartDate, property.mStartDate)
                && TextUtils.equals(mEndDate, property.mEndDate)
                && TextUtils.equals(mMesh, property.mMesh)
                && mOrdinalNo == property.mOrdinalNo;
    }

    public String getAttr() {
        return mAttr;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getMesh() {
        return mMesh;
    }

    public long getOrdinalNo() {
        return mOrdinalNo;
    }

    public String getRoadId() {
        return mRoadId;
    }

    public String getRoadName() {
        return mRoadName;
    }

    public String getStartDate() {
        return mStartDate;
    }

    /**
     * Like equals, this accepts null string fields, such as a missing end date; a null field
     * contributes zero to the hash.
     */
    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of mOrdinalNo, so ordinal numbers 1 and 1 + 2^32
        // hash alike but still differ under equals. XOR also cancels identical hashes, so a road
        // whose id and name are the same string drops both from the hash.
        return Objects.hashCode(mRoadId)
                ^ Objects.hashCode(mRoadName)
                ^ Objects.hashCode(mAttr)
                ^ Objects.hashCode(mStartDate)
                ^ Objects.hashCode(mEndDate)
                ^ Objects.hashCode(mMesh)
                ^ (int) mOrdinalNo;
    }

    /**
     * Copies the builder's values, so later builder calls do not affect this property.
     */
    private NTOpenedRoadProperty(Builder builder) {
        mRoadId = builder.mRoadId;
        mRoadName = builder.mRoadName;
        mAttr = builder.mAttr;
        mStartDate = builder.mStartDate;
        mEndDate = builder.mEndDate;
        mMesh = builder.mMesh;
        mOrdinalNo = builder.mOrdinalNo;
    }
}
