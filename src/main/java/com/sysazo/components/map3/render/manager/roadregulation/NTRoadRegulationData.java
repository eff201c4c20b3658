/*
 * Holds one road regulation to display: type, name, priority, location, date and time ranges,
 * weekdays and the vehicle limits as strings. The setters are package-private, so only this
 * package fills an instance, while the getters are public. Fields are stored exactly as passed,
 * with no copying or checks, and fields never set stay null, with priority staying 0.
 * NTRoadRegulationIconGroup looks up icons by getRegulationType, and NTRoadRegulationDetailIcon
 * checks only whether getTimeRange is null.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import map.regulation.RoadRegulation;
import map.layer2.StringPair;
import map.layer2.LabelPair;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * 表示予定のデータを保持するクラス.
 */
public class NTRoadRegulationData {

    /**
     * 車種.
     */
    private String mCarType;

    /**
     * 期間.
     */
    private StringPair mDateRange;

    /**
     * 曜日リスト.
     */
    private List<String> mDayOfWeekList;

    /**
     * 高さ制限.
     */
    private String mHeight;

    /**
     * 長さ制限.
     */
    private String mLength;

    /**
     * 位置情報.
     */
    private NTGeoLocation mLocation;

    /**
     * 最大積載量.
     */
    private String mMaxLoad;

    /**
     * 重要度.
     */
    private int mPriority;

    /**
     * 規制名.
     */
    private String mRegulationName;

    /**
     * 道路規制種別.
     */
    private RoadRegulation.RestrictionType mRegulationType;

    /**
     * 時間.
     */
    private LabelPair mTimeRange;

    /**
     * 重さ制限.
     */
    private String mWeight;

    /**
     * 幅制限.
     */
    private String mWidth;

    /**
     * 車種の取得.
     *
     * @return 車種
     */
    public String getCarType() {
        return mCarType;
    }

    /**
     * 期間を取得.
     *
     * @return 期間
     */
    public StringPair getDateRange() {
        return mDateRange;
    }

    /**
     * 曜日リストを取得.
     *
     * @return 曜日リスト
     */
    public List<String> getDayOfWeekList() {
        // Returns the stored list itself, so changes made by a caller are seen by every other
        // holder.
        return mDayOfWeekList;
    }

    /**
     * 高さを取得.
     *
     * @return 高さ
     */
    public String getHeight() {
        return mHeight;
    }

    /**
     * 長さを取得.
     *
     * @return 長さ
     */
    public String getLength() {
        return mLength;
    }

    /**
     * 位置情報を取得.
     *
     * @return 位置情報
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * 最大積載量を取得.
     *
     * @return 最大積載量
     */
    public String getMaxLoad() {
        return mMaxLoad;
    }

    /**
     * 重要度を取得.
     *
     * @return 重要度
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * 規制名を取得.
     *
     * @return 規制名
     */
    public String getRegulationName() {
        return mRegulationName;
    }

    /**
     * 規制種別を取得.
     *
     * @return 規制種別
     */
    public RoadRegulation.RestrictionType getRegulationType() {
        // Used by NTRoadRegulationIconGroup as the map key; a type with no registered icon leads
        // to RESOURCE_UNDEFINE.
        return mRegulationType;
    }

    /**
     * 時間を取得.
     *
     * @return 時間
     */
    public LabelPair getTimeRange() {
        // A null result counts as having no supplementary information when detail icons are
        // matched.
        return mTimeRange;
    }

    /**
     * 重さを取得.
     *
     * @return 重さ
     */
    public String getWeight() {
        return mWeight;
    }

    /**
     * 幅を取得.
     *
     * @return 幅
     */
    public String getWidth() {
        return mWidth;
    }

    void setCarType(String carType) {
        mCarType = carType;
    }

    void setDateRange(StringPair dateRange) {
        mDateRange = dateRange;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    void setDayOfWeekList(List<String> weekDay) {
        mDayOfWeekList = weekDay;
    }

    void setHeight(String height) {
        mHeight = height;
    }

    void setLength(String length) {
        mLength = length;
    }

    /**
     * The location object is kept by reference, not copied.
     */
    void setLocation(NTGeoLocation geo) {
        mLocation = geo;
    }

    /**
     * The parameter is named maxWeight, but it fills the max load field that getMaxLoad returns.
     */
    void setMaxLoad(String maxWeight) {
        mMaxLoad = maxWeight;
    }

    /**
     * No range check is made; any int is stored.
     */
    void setPriority(int priority) {
        mPriority = priority;
    }

    void setRegulationName(String name) {
        mRegulationName = name;
    }

    /**
     * This type decides which NTRoadRegulationIcon is chosen for this data.
     */
    void setRoadRegulationType(RoadRegulation.RestrictionType type) {
        mRegulationType = type;
    }

    /**
     * Passing null makes the data match only detail icons built with hasData(false).
     */
    void setTimeRange(LabelPair tiemLabel) {
        mTimeRange = tiemLabel;
    }

    void setWeight(String weight) {
        mWeight = weight;
    }

    void setWidth(String width) {
        mWidth = width;
    }
}
