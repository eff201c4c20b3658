/*
 * Describes one bus route course and can be created only through the fluent Builder returned by
 * builder(), since both constructors are private. Its identity, for equals and hashCode alike,
 * rests only on the course id and the course sequence number. Company, direction, type, number and
 * section distance do not affect it, so two records that differ only in those count as the same
 * entry in a hash set or map. Fields have no setters once built.
 */
package com.sysazo.components.map3.render.manager.busroute;

import android.text.TextUtils;

import java.util.Objects;

public class NTBusRouteData {

    private String mCompanyId;

    private String mCompanyName;

    private String mCourseDir;

    private String mCourseType;

    private String mCourseId;

    private String mCourseNumber;

    private long mCourseSeqNo;

    private long mMaxSectionDistance;

    public static class Builder {

        private String mCompanyId;
        private String mCompanyName;
        private String mCourseDir;
        private String mCourseType;
        private String mCourseId;
        private String mCourseNumber;
        private long mCourseSeqNo;
        private long mMaxSectionDistance;

        /**
         * Private, so builder() is the only way to get one; any field left unset stays null, or 0
         * for the two long values.
         */
        private Builder() {
            // nop
        }

        public NTBusRouteData build() {
            return new NTBusRouteData(this);
        }

        public Builder companyId(String companyId) {
            mCompanyId = companyId;
            return this;
        }

        public Builder companyName(String companyName) {
            mCompanyName = companyName;
            return this;
        }

        public Builder courseDir(String courseDir) {
            mCourseDir = courseDir;
            return this;
        }

        public Builder courseId(String courseId) {
            mCourseId = courseId;
            return this;
        }

        public Builder courseNumber(String courseNumber) {
            mCourseNumber = courseNumber;
            return this;
        }

        public Builder courseSeqNo(long courseSeqNo) {
            mCourseSeqNo = courseSeqNo;
            return this;
        }

        public Builder courseType(String courseType) {
            mCourseType = courseType;
            return this;
        }

        public Builder maxSectionDistance(long maxSectionDistance) {
            mMaxSectionDistance = maxSectionDistance;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int hashCode() {
        // Like equals, this accepts a null course id, hashing it as 0.
        int hash = Objects.hashCode(mCourseId);
        // Folds the 64-bit sequence number into 32 bits by XOR of its high and low halves; for
        // example, 0x100000002 gives 1 ^ 2 = 3.
        int seqNo = (int) (mCourseSeqNo ^ (mCourseSeqNo >>> 32));
        return hash ^ seqNo;
    }

    @Override
    public boolean equals(Object o) {
        // Also returns false for null, because instanceof fails on it.
        if (!(o instanceof NTBusRouteData)) {
            return false;
        }
        NTBusRouteData target = (NTBusRouteData) o;
        // TextUtils.equals counts two null course ids as equal, which matches the null handling in
        // hashCode.
        if (TextUtils.equals(mCourseId, target.mCourseId) && mCourseSeqNo == target.mCourseSeqNo) {
            return true;
        }
        return false;
    }

    /**
     * Copies builder values into this instance, so further calls on the same builder do not change
     * records already built.
     */
    private NTBusRouteData(Builder builder) {
        mCompanyId = builder.mCompanyId;
        mCompanyName = builder.mCompanyName;
        mCourseDir = builder.mCourseDir;
        mCourseType = builder.mCourseType;
        mCourseId = builder.mCourseId;
        mCompanyId = builder.mCompanyId;
        mCourseNumber = builder.mCourseNumber;
        mCourseSeqNo = builder.mCourseSeqNo;
        mMaxSectionDistance = builder.mMaxSectionDistance;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getCourseDir() {
        return mCourseDir;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getCourseNumber() {
        return mCourseNumber;
    }

    public long getCourseSeqNo() {
        return mCourseSeqNo;
    }

    public String getCourseType() {
        return mCourseType;
    }

    public long getMaxSectionDistance() {
        return mMaxSectionDistance;
    }
}
