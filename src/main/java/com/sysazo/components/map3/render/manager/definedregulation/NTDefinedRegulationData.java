package com.sysazo.components.map3.render.manager.definedregulation;

import map.layer2.SourcedLayer;
import map.layer2.TimeRestriction;
import map.regulation.RoadRegulation;

/**
 * Data.
 */
public class NTDefinedRegulationData {

    /**
     * Regulation category type.
     */
    private RoadRegulation.ClosureType mRegulationCategoryType;

    /**
     * Regulation category name.
     */
    private String mRegulationCategoryName;

    /**
     * Sub-category name, set only through the builder.
     */
    private String mRegulationCategorySubName;

    /**
     * Regulation type id.
     */
    private RoadRegulation.MotorcycleRegulationType mRegulationTypeId;

    /**
     * Regulation type name.
     */
    private String mRegulationTypeName;

    /**
     * Road type.
     */
    private RoadRegulation.RoadCategory mRoadType;

    /**
     * Type of pattern.
     */
    private int mTimePattern;

    /**
     * Holiday type.
     */
    private RoadRegulation.HolidayMode mHolidayPattern;

    /**
     * Date span.
     */
    private SourcedLayer mDateSpan;

    /**
     * Display date.
     */
    private TimeRestriction mDisplayDateSpan;

    /**
     * Engine displacement class.
     */
    private NTBikeDisplacementRange mDisplacementRange;

    /**
     * Get an instance of the Builder class to build regulation data.
     *
     * @return An instance of the Builder class
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Return scheduled dates for regulation.
     *
     * @return Current date span
     */
    public SourcedLayer getDateSpan() {
        return mDateSpan;
    }

    /**
     * Returns the engine displacement range.
     *
     * @return Engine displacement class
     */
    public NTBikeDisplacementRange getDisplacementRange() {
        return mDisplacementRange;
    }

    /**
     * Return display date of regulation.
     *
     * @return Current display date
     */
    public TimeRestriction getDisplayDateSpan() {
        return mDisplayDateSpan;
    }

    /**
     * returns the type holiday of the regulation.
     *
     * @return Current holiday type
     */
    public RoadRegulation.HolidayMode getHolidayType() {
        return mHolidayPattern;
    }

    /**
     * returns the regulation category name.
     *
     * @return Current category name
     */
    public String getRegulationCategoryName() {
        return mRegulationCategoryName;
    }

    /**
     * Return sub-category name.
     *
     * @return Current sub-category name
     */
    public String getRegulationCategorySubName() {
        return mRegulationCategorySubName;
    }

    /**
     * returns the regulation category type.
     *
     * @return Current category type
     */
    public RoadRegulation.ClosureType getRegulationCategoryType() {
        return mRegulationCategoryType;
    }

    /**
     * returns the ID of type of the regulation.
     *
     * @return Current ID
     */
    public RoadRegulation.MotorcycleRegulationType getRegulationTypeId() {
        return mRegulationTypeId;
    }

    /**
     * returns the regulation type name.
     *
     * @return Current type name
     */
    public String getRegulationTypeName() {
        return mRegulationTypeName;
    }

    /**
     * returns the type of road.
     *
     * @return Current type
     */
    public RoadRegulation.RoadCategory getRoadType() {
        return mRoadType;
    }

    /**
     * returns the pattern of period based time.
     *
     * @return Current time pattern
     */
    public int getTimePattern() {
        return mTimePattern;
    }

    /**
     * Constructor.
     *
     * @param builder Builder
     */
    private NTDefinedRegulationData(final Builder builder) {
        // Copies every builder field, so later builder changes do not affect an already built
        // object.
        this.mRegulationCategoryType = builder.mRegulationCategoryType;
        this.mRegulationCategoryName = builder.mRegulationCategoryName;
        this.mRegulationCategorySubName = builder.mRegulationCategorySubName;
        this.mRegulationTypeId = builder.mRegulationTypeId;
        this.mRegulationTypeName = builder.mRegulationTypeName;
        this.mRoadType = builder.mRoadType;
        this.mHolidayPattern = builder.mHolidayPattern;
        this.mTimePattern = builder.mTimePattern;
        this.mDateSpan = builder.mDateSpan;
        this.mDisplayDateSpan = builder.mDisplayDateSpan;
        this.mDisplacementRange = builder.mDisplacementRange;
    }

    /**
     * Builds regulation data.
     */
    public static final class Builder {

        /**
         * Nullable by default; callers of getRegulationCategoryType must allow for null when it
         * was never set.
         */
        private RoadRegulation.ClosureType mRegulationCategoryType = null;
        private String mRegulationCategoryName = null;
        private String mRegulationCategorySubName = null;
        /**
         * Defaults to CLOSED when no type id is given.
         */
        private RoadRegulation.MotorcycleRegulationType mRegulationTypeId = RoadRegulation.MotorcycleRegulationType.CLOSED;
        private String mRegulationTypeName = null;
        /**
         * Defaults to ORDINARY when no road type is given.
         */
        private RoadRegulation.RoadCategory mRoadType = RoadRegulation.RoadCategory.ORDINARY;
        private RoadRegulation.HolidayMode mHolidayPattern = null;
        /**
         * Zero when never set.
         */
        private int mTimePattern;
        private SourcedLayer mDateSpan = null;
        private TimeRestriction mDisplayDateSpan = null;
        private NTBikeDisplacementRange mDisplacementRange = null;

        /**
         * Return a regulation data object from the supplied builder parameters.
         *
         * @return NTDefinedRegulationData
         */
        public NTDefinedRegulationData build() {
            // Build may be called more than once; each call returns a new object holding the
            // current values.
            return new NTDefinedRegulationData(this);
        }

        /**
         * Set the holiday pattern.
         *
         * @param holidayPattern Holiday pattern
         * @return {@link Builder}
         */
        public Builder holidayPattern(RoadRegulation.HolidayMode holidayPattern) {
            this.mHolidayPattern = holidayPattern;
            return this;
        }

        /**
         * Set scheduled dates for regulation.
         *
         * @param dateSpan Scheduled dates for regulation
         * @return {@link Builder}
         */
        public Builder dateSpan(SourcedLayer dateSpan) {
            this.mDateSpan = dateSpan;
            return this;
        }

        /**
         * Set the display dates of the regulation.
         *
         * @param displayDateSpan Display dates of the regulation
         * @return {@link Builder}
         */
        public Builder displayDateSpan(TimeRestriction displayDateSpan) {
            this.mDisplayDateSpan = displayDateSpan;
            return this;
        }

        /**
         * Set the engine displacement range.
         *
         * @param displacementRange Engine capacity class
         * @return {@link Builder}
         */
        public Builder displacementRange(NTBikeDisplacementRange displacementRange) {
            this.mDisplacementRange = displacementRange;
            return this;
        }

        /**
         * set the regulation category name.
         *
         * @param categoryName Category name
         * @return {@link Builder}
         */
        public Builder regulationCategoryName(String categoryName) {
            this.mRegulationCategoryName = categoryName;
            return this;
        }

        /**
         * Set the regulation category type.
         *
         * @param regulationCategoryType Classification type
         * @return {@link Builder}
         */
        public Builder regulationCategoryType(RoadRegulation.ClosureType regulationCategoryType) {
            this.mRegulationCategoryType = regulationCategoryType;
            return this;
        }

        /**
         * Set the regulation type id.
         *
         * @param regulationTypeId Regulation type Id
         * @return {@link Builder}
         */
        public Builder regulationTypeId(RoadRegulation.MotorcycleRegulationType regulationTypeId) {
            this.mRegulationTypeId = regulationTypeId;
            return this;
        }

        /**
         * Set the regulation type name.
         *
         * @param regulationTypeName Type name of the regulation
         * @return {@link Builder}
         */
        public Builder regulationTypeName(String regulationTypeName) {
            this.mRegulationTypeName = regulationTypeName;
            return this;
        }

        /**
         * Sub-category name.
         *
         * @param categorySubName Sub-category name
         * @return {@link Builder}
         */
        public Builder regulationCategorySubName(String categorySubName) {
            this.mRegulationCategorySubName = categorySubName;
            return this;
        }

        /**
         * Set road types.
         *
         * @param roadType Road type
         * @return {@link Builder}
         */
        public Builder roadType(RoadRegulation.RoadCategory roadType) {
            this.mRoadType = roadType;
            return this;
        }

        /**
         * Set the patterns by hour.
         *
         * @param timePattern Time pattern
         * @return {@link Builder}
         */
        public Builder timePattern(int timePattern) {
            this.mTimePattern = timePattern;
            return this;
        }
    }
}
