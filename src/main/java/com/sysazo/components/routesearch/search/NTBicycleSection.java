/*
 * Holds the bicycle-specific search settings for one route section: a speed (default 13), an
 * ordered list of road-type priorities, a set of guidance flags, and a shape-point id with a
 * direction for restoring a route. Copying goes through setSectionInfo and
 * setSectionInfoForResult, which let the parent copy its fields first and then copy the bicycle
 * fields via setBicycleInfo. The deprecated int priority API is mapped onto the priority list. The
 * restore id and its direction are always set together and cleared together.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import com.sysazo.components.routesearch.route.NTBicycleRouteSummary;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * <p>自転車の経路を表します.</p>
 */
public class NTBicycleSection extends NTRouteSection {

    private static final String TAG = NTBicycleSection.class.getSimpleName();

    /** 速度. */
    private int mSpeed = 13;

    /** ルート優先設定. */
    private List<RoadType> mPriorityList = new ArrayList<>();

    /** 未対応の交通規制情報タイプ. */
    private EnumSet<GuidanceFlag> mUnrecognizedCyclingSpaces = EnumSet.noneOf(GuidanceFlag.class);

    /** 経路復元形状点. */
    private String mShapePointsId;
    /** 経路復元形状点の経路方向. */
    private ReverseType mShapePointsRestoreRouteDir = ReverseType.NONE;

    /**
     * Field initializers run before this call, so mPriorityList already exists and is filled with
     * the other section's entries rather than shared with it.
     */
    public NTBicycleSection(NTBicycleSection other) {
        setSectionInfo(other);
    }

    public NTBicycleSection() {
    }

    private void setBicycleInfo(NTBicycleSection other) {
        mSpeed = other.mSpeed;
        if (mPriorityList != null) {
            // Replaces the current priorities with the other's.
            mPriorityList.clear();
            mPriorityList.addAll(other.mPriorityList);
        }
        // Builds a new set, so later changes to either section's flags do not affect the other.
        mUnrecognizedCyclingSpaces = EnumSet.copyOf(other.mUnrecognizedCyclingSpaces);
        mShapePointsId = other.mShapePointsId;
        mShapePointsRestoreRouteDir = other.mShapePointsRestoreRouteDir;
    }

    /**
     * 経路復元情報をクリアします.
     */
    public void clearRestoreRouteShapePoints() {
        mShapePointsId = null;
        mShapePointsRestoreRouteDir = ReverseType.NONE;
    }

    /**
     * <p>設定されている経路優先を返します.</p>
     *
     * @return 経路優先
     */
    @Override
    @Deprecated
    public int getPriority() {
        // Example: [FLAT] returns FLAT's value, [FLAT, ALLEY] returns -1, and an empty list
        // returns DEFAULT's value.
        int otherCount = mPriorityList.size();
        if (otherCount == 1) {
            return mPriorityList.get(0).getValue();
        } else if (0 < otherCount) {
            return -1;
        } else {
            return RoadType.DEFAULT.getValue();
        }
    }

    /**
     * <p>経路優先を設定します.</p>
     * -1 を指定するとすべての経路優先を設定します.
     *
     * @param priority 経路優先
     */
    @Override
    @Deprecated
    public void setPriority(int priority) {
        // setPriority(-1) adds all seven types, so a following getPriority returns -1 and the
        // value round-trips.
        mPriorityList.clear();
        if (priority == -1) {
            mPriorityList.add(RoadType.FLAT);
            mPriorityList.add(RoadType.DISTANCE);
            mPriorityList.add(RoadType.AVENUE);
            mPriorityList.add(RoadType.ALLEY);
            mPriorityList.add(RoadType.SLOPE);
            mPriorityList.add(RoadType.CYCLING);
            mPriorityList.add(RoadType.DEFAULT);
        } else {
            mPriorityList.add(RoadType.fromValue(priority));
        }
    }

    /**
     * <p>設定されている経路優先を返します.</p>
     *
     * @return 経路優先
     */
    public List<RoadType> getPriorityList() {
        // Returns the live list, not a copy, so a caller that edits it changes this section's
        // priorities.
        return mPriorityList;
    }

    /**
     * <p>経路復元用の形状点IDを取得します.</p>
     *
     * @return 経路復元用の形状点ID
     */
    public String getShapePointsId() {
        return mShapePointsId;
    }

    /**
     * <p>経路復元時の経路方向を取得します.</p>
     *
     * @return 経路方向
     */
    public ReverseType getShapePointsRestoreRouteDir() {
        return mShapePointsRestoreRouteDir;
    }

    /**
     * <p>自転車速度を取得します.</p>
     *
     * @return 自転車速度
     */
    public int getSpeed() {
        return mSpeed;
    }

    @Override
    public TravelMode getTransportType() {
        return TravelMode.BICYCLE;
    }

    /**
     * <p>未対応の交通規制情報タイプを取得します.</p>
     *
     * @return 未対応の交通規制情報タイプ
     */
    public EnumSet<GuidanceFlag> getUnrecognizedCyclingSpaceTypes() {
        // Returns a copy so callers cannot change the stored flags.
        return EnumSet.copyOf(mUnrecognizedCyclingSpaces);
    }

    /**
     * <p>経路優先が有効かを判定します.</p>
     *
     * @param priority 経路優先 ({@link RoadType})
     * @return 有効かどうか
     * @see RoadType
     */
    public boolean isEnabledPriority(Enum priority) {
        // The cast throws ClassCastException if an enum of any other type is passed.
        return isEnabledPriority((RoadType) priority);
    }

    /**
     * <p>経路優先の有効設定をします.</p>
     *
     * @param priority 経路優先 ({@link RoadType})
     * @param enable   有効かどうか
     * @see RoadType
     */
    public void setEnabledPriority(Enum priority, boolean enable) {
        setEnabledPriority((RoadType) priority, enable);
    }

    /**
     * <p>経路復元用の情報を設定します.</p>
     *
     * @param info 経路復元情報
     */
    public void setRerouteSearchIdentifier(NTBicycleRouteSummary.BicycleSearchIdentifier info) {
        // Replaces the priorities with the single one taken from info; speed and restore shape
        // points are left as they were.
        mPriorityList.clear();
        mPriorityList.add(RoadType.fromValue(info.getPriority()));
    }

    /**
     * 経路優先のリストを設定します.
     *
     * @param priorityList 経路優先のリスト
     */
    public void setPriorityList(List<RoadType> priorityList) {
        mPriorityList.clear();
        // Copies the entries, so later changes to the caller's list do not reach this section.
        mPriorityList.addAll(priorityList);
    }

    /**
     * <p>経路復元をするための情報を設定します.</p>
     * <code>id</code> が空の場合は何もしません.
     *
     * @param id         経路復元ID
     * @param reverseDir 経路の進行方向
     */
    public void setRestoreRouteShapePoints(String id, ReverseType reverseDir) {
        // A null or empty id keeps the previous id and direction; use clearRestoreRouteShapePoints
        // to reset them.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mShapePointsId = id;
        mShapePointsRestoreRouteDir = reverseDir;
    }

    @Override
    public void setSectionInfo(NTRouteSection other) {
        // The parent copies its part first, then the bicycle fields; the cast requires other to be
        // an NTBicycleSection.
        super.setSectionInfo(other);
        setBicycleInfo((NTBicycleSection) other);
    }

    @Override
    void setSectionInfoForResult(NTRouteSection other) {
        super.setSectionInfoForResult(other);
        setBicycleInfo((NTBicycleSection) other);
    }

    /**
     * <p>自転車速度を設定します.</p>
     *
     * @param bicycleSpeed 自転車速度
     */
    public void setSpeed(int bicycleSpeed) {
        mSpeed = bicycleSpeed;
    }

    /**
     * <p>未対応の交通規制情報タイプを設定します.</p>
     *
     * @param guidanceFlags 未対応の交通規制情報タイプ
     */
    public void setUnrecognizedCyclingSpaceTypes(EnumSet<GuidanceFlag> guidanceFlags) {
        // Copying keeps the stored set independent of the caller's set.
        mUnrecognizedCyclingSpaces = EnumSet.copyOf(guidanceFlags);
    }

    /**
     * <p>経路優先が有効かを判定します.</p>
     *
     * @param priority 経路優先
     * @return 有効かどうか
     * @see RoadType
     */
    public boolean isEnabledPriority(RoadType priority) {
        return mPriorityList.contains(priority);
    }

    /**
     * <p>経路優先の有効設定をします.</p>
     *
     * @param priority 経路優先
     * @param enable   有効か
     * @see RoadType
     */
    public void setEnabledPriority(RoadType priority, boolean enable) {
        if (enable) {
            // The contains check prevents duplicates and appends a new priority at the end, after
            // the existing ones.
            if (!mPriorityList.contains(priority)) {
                mPriorityList.add(priority);
            }
        } else {
            // remove(Object) drops only the first match, so a duplicate added through
            // setPriorityList would still remain.
            mPriorityList.remove(priority);
        }
    }
}
