/*
 * Value object holding one bus course's properties, built through the nested Builder and read
 * through getters. Only the course id and the course sequence number take part in equals and
 * hashCode. As a map key in NTBusRouteMainInfo it therefore groups roots by course. Company,
 * direction, type, number and max section distance are carried along but do not tell keys apart.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute;

import android.text.TextUtils;

import java.util.Objects;

public class NTBusRouteProperty {

    private String mCompanyId;

    private String mCompanyName;

    private String mCourseDir;

    private String mCourseType;

    private String mCourseId;

    private String mCourseNumber;

    private long mCourseSeqNo;

    private long mMaxSectionDistance;

    /**
     * Copies the builder's current values, so later builder calls do not change an instance that
     * is already built.
     */
    private NTBusRouteProperty(Builder builder) {
        this.mCompanyId = builder.mCompanyId;
        this.mCompanyName= builder.mCompanyName;
        this.mCourseDir = builder.mCourseDir;
        this.mCourseType = builder.mCourseType;
        this.mCourseId = builder.mCourseId;
        this.mCompanyId = builder.mCompanyId;
        this.mCourseNumber = builder.mCourseNumber;
        this.mCourseSeqNo = builder.mCourseSeqNo;
        this.mMaxSectionDistance = builder.mMaxSectionDistance;
    }

    /**
     * Any field left unset stays null for the strings and 0 for the two longs.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so no separate null check is needed.
        if (!(o instanceof NTBusRouteProperty)) {
            return false;
        }
        NTBusRouteProperty property = (NTBusRouteProperty) o;
        // TextUtils.equals treats two null ids as equal, so properties without a course id match
        // when their sequence numbers agree.
        return TextUtils.equals(mCourseId, property.mCourseId) &&
                mCourseSeqNo == property.mCourseSeqNo;
    }

    @Override
    public int hashCode() {
        // Like equals, this accepts a null course id, hashing it as 0. The long is folded into an
        // int by XORing its high and low halves. For example, a sequence number of 1 contributes 1,
        // and 2^32 also contributes 1.
        int result = Objects.hashCode(mCourseId);
        return result ^ (int) (mCourseSeqNo ^ (mCourseSeqNo >>> 32));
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

    /**
     * Fluent builder in which each setter stores one value and returns the same builder. Calls can
     * be chained in any order before build, and a setter called twice keeps the last value.
     */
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
         * Private, so builders are obtained only through NTBusRouteProperty.builder().
         */
        private Builder() { }

        /**
         * Each call returns a new instance from the builder's current values, so one builder can
         * produce several properties.
         */
        public NTBusRouteProperty build() {
            return new NTBusRouteProperty(this);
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

        public Builder courseType(String courseType) {
            mCourseType = courseType;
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

        public Builder maxSectionDistance(long maxSectionDistance) {
            mMaxSectionDistance = maxSectionDistance;
            return this;
        }
    }

}
