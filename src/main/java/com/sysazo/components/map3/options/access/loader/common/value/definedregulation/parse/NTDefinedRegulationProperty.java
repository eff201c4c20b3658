/*
 * Holds the properties Gson reads for one regulation feature: names, IDs, road type, bike
 * displacement, time pattern, holiday mode, days of week, and date and time ranges. createDateSpan
 * combines the time pattern, ranges, weekday labels and holiday mode into a SourcedLayer.
 * createDisplayDateSpan builds a TimeRestriction from the separate display date and time ranges.
 */
package com.sysazo.components.map3.options.access.loader.common.value.definedregulation.parse;

import map.regulation.RoadRegulation;
import map.layer2.SourcedLayer;
import map.layer2.TimeRestriction;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.map3.render.manager.common.type.NTRegulationRange;
import com.sysazo.components.map3.render.manager.definedregulation.NTBikeDisplacementRange;

import java.util.ArrayList;
import java.util.List;

/**
 * 規制情報のプロパティ情報.
 */
public class NTDefinedRegulationProperty {

    @SerializedName("category_name")
    private String mRegulationCategoryName;

    @SerializedName("category_sub_name")
    private String mRegulationCategorySubName;

    @SerializedName("category_type")
    private String mRegulationCategoryType;

    @SerializedName("regulation_name")
    private String mRegulationTypeName;

    /**
     * Gson leaves int fields at 0 when their key is absent, so a missing regulation_id or
     * road_type reads as 0.
     */
    @SerializedName("regulation_id")
    private int mRegulationTypeId;

    @SerializedName("road_type")
    private int mRoadType;

    @SerializedName("continued_date")
    private NTRegulationRange mDisplayDateRange;

    @SerializedName("continued_time")
    private NTRegulationRange mDisplayTimeRange;

    /**
     * Gson uses this package-private constructor, so field initializers run. A missing "time" or
     * "date" key leaves a default NTRegulationRange rather than null.
     */
    NTDefinedRegulationProperty() {
    }

    public NTRegulationRange getDisplayTimeRange() {
        return mDisplayTimeRange;
    }

    public NTRegulationRange getDisplayDateRange() {
        return mDisplayDateRange;
    }

    public String getRegulationCategoryType() {
        return mRegulationCategoryType;
    }

    public String getRegulationCategorySubName() {
        return mRegulationCategorySubName;
    }

    public String getRegulationCategoryName() {
        return mRegulationCategoryName;
    }

    public String getRegulationTypeName() {
        return mRegulationTypeName;
    }

    public int getRegulationTypeId() {
        return mRegulationTypeId;
    }

    /**
     * 道路種別を取得する.
     *
     * @return 道路種別
     */
    public int getRoadType() {
        return mRoadType;
    }

    /**
     * バイクの排気量範囲を取得する.
     *
     * @return 排気量範囲
     */
    public NTBikeDisplacementRange getDisplacementRange() {
        return mDisplacementRange;
    }

    @SerializedName("bike")
    private NTBikeDisplacementRange mDisplacementRange;

    /**
     * 時間規制の設定を取得.
     *
     * @return 時間規制の設定
     */
    public int getTimePattern() {
        return mTimePattern;
    }

    /**
     * Selects the branch in createDateSpan: 0 none, 1 continuity, 2 intermittent. A missing key
     * gives 0, which takes the no-restriction branch.
     */
    @SerializedName("time_pattern")
    private int mTimePattern;

    /* 時間規制の設定：なし */
    private static final int TIME_PATTERN_NONE = 0;
    /* 時間規制の設定：継続*/
    private static final int TIME_PATTERN_CONTINUITY = 1;
    /* 時間規制の設定：断続 */
    private static final int TIME_PATTERN_INTERMITTENT = 2;

    /**
     * 祝日規制の設定を取得する.
     * RoadRegulation.HolidayMode の値に対応する.
     *
     * @return 祝日規制の設定
     */
    public int getHolidayPattern() {
        return mHolidayPattern;
    }

    /**
     * Passed as a raw int to RoadRegulation.HolidayMode.fromValue in every branch of
     * createDateSpan.
     */
    @SerializedName("holiday")
    private int mHolidayPattern;

    /**
     * Weekday labels; only the exact spellings in the constants below are recognized.
     */
    @SerializedName("day_of_week")
    private List<String> mDayOfWeek;

    // 規制曜日
    private static final String CONVERT_LABEL_MONDAY = "Mon";
    private static final String CONVERT_LABEL_TUESDAY = "Tue";
    private static final String CONVERT_LABEL_WEDNESDAY = "Wed";
    private static final String CONVERT_LABEL_THURSDAY = "Thu";
    private static final String CONVERT_LABEL_FRIDAY = "Fri";
    private static final String CONVERT_LABEL_SATURDAY = "Sat";
    private static final String CONVERT_LABEL_SUNDAY = "Sun";

    /**
     * Returns an empty list for a null or empty input. Labels are matched case-sensitively,
     * unknown ones are skipped because the switch has no default, and order and duplicates are
     * kept. For example, ["Mon", "mon", "Sat", "Mon"] gives [MONDAY, SATURDAY, MONDAY].
     */
    private List<RoadRegulation.DayOfWeek> convertDayOfWeek(List<String> daysOfWeek) {
        List<RoadRegulation.DayOfWeek> weekdays = new ArrayList<>();
        if (daysOfWeek != null && !daysOfWeek.isEmpty()) {
            for (String strDayOfWeek : daysOfWeek) {
                // Each element must be non-null, because a switch on a null String throws
                // NullPointerException.
                switch (strDayOfWeek) {
                    case CONVERT_LABEL_MONDAY:
                        weekdays.add(RoadRegulation.DayOfWeek.MONDAY);
                        break;
                    case CONVERT_LABEL_TUESDAY:
                        weekdays.add(RoadRegulation.DayOfWeek.TUESDAY);
                        break;
                    case CONVERT_LABEL_WEDNESDAY:
                        weekdays.add(RoadRegulation.DayOfWeek.WEDNESDAY);
                        break;
                    case CONVERT_LABEL_THURSDAY:
                        weekdays.add(RoadRegulation.DayOfWeek.THURSDAY);
                        break;
                    case CONVERT_LABEL_FRIDAY:
                        weekdays.add(RoadRegulation.DayOfWeek.FRIDAY);
                        break;
                    case CONVERT_LABEL_SATURDAY:
                        weekdays.add(RoadRegulation.DayOfWeek.SATURDAY);
                        break;
                    case CONVERT_LABEL_SUNDAY:
                        weekdays.add(RoadRegulation.DayOfWeek.SUNDAY);
                        break;
                }
            }
        }
        return weekdays;
    }

    // 規制時間
    @SerializedName("time")
    private NTRegulationRange mTimeRange = new NTRegulationRange();

    // 規制日付
    @SerializedName("date")
    private NTRegulationRange mDateRange = new NTRegulationRange();

    /**
     * Returns null for any time pattern other than 0, 1 or 2. The none branch sets only weekdays
     * and holiday mode. The continuity and intermittent branches set the same fields and differ
     * only in restriction type.
     */
    public SourcedLayer createDateSpan() {
        SourcedLayer layer = null;
        if (mTimePattern == TIME_PATTERN_NONE) {
            layer = new SourcedLayer(TimeRestriction.RestrictionType.NONE);
            layer.setEntries(convertDayOfWeek(mDayOfWeek));
            layer.setSource(RoadRegulation.HolidayMode.fromValue(mHolidayPattern));
        } else if (mTimePattern == TIME_PATTERN_CONTINUITY) {
            layer = new SourcedLayer(TimeRestriction.RestrictionType.CONTINUITY);
            // The start date is paired with the start time, and the end date with the end time.
            // For example, date {S, E} and time {s, e} give setPeriod(S, s) and setActivePeriod(E,
            // e).
            layer.setPeriod(mDateRange.getStart(), mTimeRange.getStart());
            layer.setActivePeriod(mDateRange.getEnd(), mTimeRange.getEnd());
            layer.setEntries(convertDayOfWeek(mDayOfWeek));
            layer.setSource(RoadRegulation.HolidayMode.fromValue(mHolidayPattern));
        } else if (mTimePattern == TIME_PATTERN_INTERMITTENT) {
            layer = new SourcedLayer(TimeRestriction.RestrictionType.INTERMITTENT);
            layer.setPeriod(mDateRange.getStart(), mTimeRange.getStart());
            layer.setActivePeriod(mDateRange.getEnd(), mTimeRange.getEnd());
            layer.setEntries(convertDayOfWeek(mDayOfWeek));
            layer.setSource(RoadRegulation.HolidayMode.fromValue(mHolidayPattern));
        }
        return layer;
    }

    /**
     * Always returns a non-null restriction of type NONE. If continued_date or continued_time is
     * absent, its start and end are passed on as null.
     */
    public TimeRestriction createDisplayDateSpan() {
        TimeRestriction layer = null;
        String sourceStart = null;
        String sourceStartTime = null;
        String sourceEnd = null;
        String sourceEndTime = null;
        if (mDisplayDateRange != null) {
            sourceStart = mDisplayDateRange.getStart();
            sourceEnd = mDisplayDateRange.getEnd();
        }
        if (mDisplayTimeRange != null) {
            sourceStartTime = mDisplayTimeRange.getStart();
            sourceEndTime = mDisplayTimeRange.getEnd();
        }
        layer = new TimeRestriction(TimeRestriction.RestrictionType.NONE);
        layer.setPeriod(sourceStart, sourceStartTime);
        layer.setActivePeriod(sourceEnd, sourceEndTime);
        return layer;
    }
}
