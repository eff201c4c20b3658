/*
 * Holds the car-specific route search conditions that sit on top of the shared section data from
 * NTRouteSection: toll, highway, traffic time, road-ID, vehicle-limit and preference settings,
 * each with a default. Copying always goes through setCarInfo, which both setSectionInfo and
 * setSectionInfoForResult run after their superclass step, so the car fields follow whatever the
 * base copy does to the via spots. The via-spot overrides keep one per-via route preference in
 * step with the via spots stored by the superclass, using null for "not set". The ordered
 * preference list is the main priority state, and the deprecated int priority API reads and writes
 * it. The nested enums give the search engine fixed int codes through getValue, and CarSpec holds
 * optional vehicle limits.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import com.sysazo.components.routesearch.route.NTCarRouteSummary;
import com.sysazo.components.routesearch.route.RouteSpot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 車の経路計算のために使用するセクション情報です。<br>
 *
 */
public class NTCarSection extends NTRouteSection {

    private static final String TAG = NTCarSection.class.getSimpleName();

    /** フェリー */
    private boolean mFerry = false;
    /** ETC */
    private boolean mETC = false;
    /** スマートIC */
    private boolean mSmartIC = false;
    /** 渋滞 */
    private JamAvoidance mJamAvoidance = JamAvoidance.DEFAULT;
    /** タンデム */
    private boolean mTandem = false;
    /** ALWAYS */
    private AlwaysMode mAlways = AlwaysMode.UNUSED;
    /** 強制直進 */
    private int mForceStraight = 0;
    /** 給油ポイントID */
    private int mFuel = 0;
    /** 料金所ID */
    private int mTollGateID = -1;
    /** 料金区間ID */
    private int mTollRoadID = -1;
    /** 渋滞時刻 */
    private Date mTrafficTime;
    /** 本線時刻 */
    private Date mMainNetTime;
    /** 現在の本線時刻 */
    private Date mCurrentMainNetTime;
    /** 車のタイプ */
    private VehicleType mCarType = VehicleType.STANDARD;
    /** 全線・指定区間 */
    private TruckSize mTollSegment = TruckSize.STANDARD;
    /** 車汎用条件 */
    private CarSpec mCarSpec;
    /** 車で道幅優先条件指定 */
    private WidePriority mWidePriority = WidePriority.NONE;
    /** 未探索道路利用制約 */
    private UnwarrantedRoadRestriction mUnwarrantedRoadRestriction = UnwarrantedRoadRestriction.STRONG;
    /** 30ゾーン利用制約 */
    private Zone30Restriction mZone30Restriction = Zone30Restriction.NONE;

    /** 使用道路のID集合 */
    private final Set<Integer> mUsedRoadIdSet = new HashSet<Integer>();
    /** 除外道路のID集合 */
    private final Set<Integer> mUnusedRoadIdSet = new HashSet<Integer>();
    /** 経路補助情報(車) */
    private final EnumSet<HighwayOption> mCarRouteAdditionalInfo = EnumSet.noneOf(HighwayOption.class);
    /** 休憩時間設定 */
    private TimeLimit mRestSpan = TimeLimit.NONE;
    /** 目的地個別優先道路 */
    private RoutePreference mDestIndividualPriority;
    /** 経由地個別優先道路 */
    private final List<RoutePreference> mViaIndividualPriorities = new LinkedList<RoutePreference>();

    /** 車種別ルート位置調整時の車速 */
    private int mVehicleSpeed = -1;

    /** 優先条件リスト */
    private final List<RoutePreference> mPriorityList = new ArrayList<RoutePreference>();
    /** ルート復元深度 */
    private int mDepth = 0;
    /** 裏道の利用 */
    private int mEnableByway = 0;
    /** 初心者モード */
    private boolean mIsBeginnerModeEnable;
    /** 高速道路の道路種別別速度 */
    private int mExpressMaxSpeed;
    /** 一般道路の道路種別別速度 */
    private int mOrdinaryMaxSpeed;

    /** 道路アラート条件 */
    private SearchCondition mRoadAlert;

    /** ルートの復元に使う形状点IDの文字列 */
    private String mShapePointsId;
    /** 形状点IDからのルート復元時の出発地後ずらし方向 */
    private UturnType mShapePointsRestoreRouteDir = UturnType.NONE;

    /** 踏切の通行可否 */
    private RailCrossingConsideration mRailCrossingConsideration = RailCrossingConsideration.NONE;

    /** ルートの迂回指定 */
    private CarSize mRouteVariationMode = CarSize.DEFAULT;

    /** ルート再現性 */
    protected int mRerouteReproducibility = 100;

    /** 各優先条件の優先付加情報 */
    private final Map<RoutePreference, CarPriorityAddInfo> mPriorityAddInfoMap = new HashMap<RoutePreference, CarPriorityAddInfo>();

    /** 路上駐車回避設定 */
    private SearchOption mStreetParkingAvoidance = SearchOption.NONE;

    /**
     * ALWAYS使用の定数
     */
    public enum AlwaysMode implements ValueProvider {
        /** 未使用 */
        UNUSED(0),
        /** 普通に使う */
        NORMAL(1),
        /** たくさん使う */
        MUCH(2);

        /**
         * Fixed int code sent for each constant; it is set from the constructor argument, so it
         * does not depend on declaration order.
         */
        private final int value;

        AlwaysMode(int value) {
            this.value = value;
        }

        /**
         * Returns the declared code, for example MUCH gives 2.
         */
        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 渋滞回避の定数
     */
    public enum JamAvoidance implements ValueProvider {
        /** 推奨 */
        DEFAULT(0),
        /** 渋滞回避無し */
        NONE(1),
        /** まめに渋滞回避 */
        MUCH(2);

        /**
         * Int code that fromValue matches against, so each constant needs a distinct value for the
         * lookup to be unambiguous.
         */
        private final int value;

        JamAvoidance(int value) {
            this.value = value;
        }

        /**
         * 整数値から定数を取得します。
         *
         * @param value 整数値
         * @return 定数。該当しない場合はnull
         * @hide
         */
        public static JamAvoidance fromValue(int value) {
            // Scans every constant in declaration order and returns the first whose code equals
            // the argument; for example 2 gives MUCH.
            for (JamAvoidance jamAvoidance : JamAvoidance.values()) {
                if (value == jamAvoidance.value) {
                    return jamAvoidance;
                }
            }
            // Any code outside the declared ones, such as 3 or -1, ends here, so callers must
            // handle null; setRerouteSearchIdentifier does this by keeping the current setting.
            return null;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 幅広道路優先の定数クラス
     */
    public enum WidePriority implements ValueProvider {
        /** 無し */
        NONE(0),
        /** 普通に */
        STANDARD(1),
        /** アクティブに */
        ACTIVELY(2);

        /**
         * Code for the wide-road preference level, from 0 for none up to 2 for the strongest.
         */
        private final int value;

        WidePriority(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 未探索道路利用制約の定数
     */
    public enum UnwarrantedRoadRestriction implements ValueProvider {
        /** 強く制約する */
        STRONG(0),
        /** 弱く制約する */
        WEAK(1),
        /** 制約しない */
        NONE(2);

        /**
         * Code for the restriction level; note that STRONG is 0 and NONE is 2, the reverse of the
         * ordering used by the neighbouring enums.
         */
        private final int value;

        UnwarrantedRoadRestriction(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 30ゾーン利用制約の定数
     */
    public enum Zone30Restriction implements ValueProvider {
        /** 利用可 */
        NONE(0),
        /** 通常 */
        STANDARD(1),
        /** 避ける */
        ACTIVELY(2);

        /**
         * Code for the 30 zone setting: NONE (0) allows these zones and ACTIVELY (2) avoids them.
         */
        private final int value;

        Zone30Restriction(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 踏切考慮の定数
     */
    public enum RailCrossingConsideration implements ValueProvider {
        /** なし */
        NONE(0),
        /** 所要時間加算 */
        REQUIRED_TIME(1),
        /** 回避 */
        AVOIDANCE(2);

        /**
         * Code for rail crossing handling: 0 ignores crossings, 1 adds to the required time and 2
         * avoids them.
         */
        private final int value;

        RailCrossingConsideration(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * コンストラクタ。
     */
    public NTCarSection() {
    }

    /**
     * コンストラクタ<br>
     * セクション情報の設定を行います。<br>
     *
     * @param section セクション情報
     */
    public NTCarSection(NTCarSection section) {
        // Copies every base and car field from the source by going through the same overridable
        // path used for later updates, so a copy and a later refresh produce the same state.
        setSectionInfo(section);
    }

    /**
     * セクション情報の設定を行います。<br>
     *
     * @param section セクション情報
     */
    @Override
    public void setSectionInfo(NTRouteSection section) {
        // The base copy must run first, because setCarInfo reads this section's via spot count to
        // decide which per-via preferences to take.
        super.setSectionInfo(section);
        // The cast requires the argument to be an NTCarSection at runtime; any other
        // NTRouteSection subtype makes it throw ClassCastException.
        setCarInfo((NTCarSection) section);
    }

    /**
     * セクション情報の設定を行います。（ルート検索結果用）<br>
     *
     * @param section セクション情報
     */
    @Override
    void setSectionInfoForResult(NTRouteSection section) {
        // Same order and cast rule as setSectionInfo, but applied after the base class's
        // result-specific copy, so the via alignment below works against the via spots that copy
        // kept.
        super.setSectionInfoForResult(section);
        setCarInfo((NTCarSection) section);
    }

    /**
     * 車セクション情報の設定を行います。
     *
     * @param section セクション情報
     */
    private void setCarInfo(NTCarSection section) {
        // Scalar, enum and Date fields are assigned directly, so Date objects such as the traffic
        // time end up shared by reference between the two sections.
        mJamAvoidance = section.mJamAvoidance;
        mAlways = section.mAlways;
        mSmartIC = section.mSmartIC;
        mETC = section.mETC;
        mFerry = section.mFerry;
        mTandem = section.mTandem;
        mForceStraight = section.mForceStraight;
        mFuel = section.mFuel;
        mTollGateID = section.mTollGateID;
        mTollRoadID = section.mTollRoadID;
        mTrafficTime = section.mTrafficTime;
        mCarType = section.mCarType;
        mTollSegment = section.mTollSegment;
        mMainNetTime = section.mMainNetTime;
        mCurrentMainNetTime = section.mCurrentMainNetTime;
        // The list is refilled in place rather than replaced, so a reference handed out earlier by
        // getPriorityList still shows the new contents.
        if (mPriorityList != null) {
            mPriorityList.clear();
            mPriorityList.addAll(section.mPriorityList);
        }
        // Only a non-null spec is copied, into a new CarSpec so the two sections do not share one
        // instance; when the source spec is null this section keeps its current spec.
        if (section.mCarSpec != null) {
            mCarSpec = new CarSpec(section.mCarSpec);
        }
        mWidePriority = section.mWidePriority;
        mUnwarrantedRoadRestriction = section.mUnwarrantedRoadRestriction;
        mZone30Restriction = section.mZone30Restriction;

        // The sets, the EnumSet and the map below are all cleared and refilled in place for the
        // same reason as the priority list: their references are final and are returned directly
        // by getters.
        mUsedRoadIdSet.clear();
        mUsedRoadIdSet.addAll(section.mUsedRoadIdSet);
        mUnusedRoadIdSet.clear();
        mUnusedRoadIdSet.addAll(section.mUnusedRoadIdSet);
        mCarRouteAdditionalInfo.clear();
        mCarRouteAdditionalInfo.addAll(section.mCarRouteAdditionalInfo);
        mRestSpan = section.mRestSpan;
        mDestIndividualPriority = section.mDestIndividualPriority;
        // Rebuilds the per-via preferences so that this list has one entry per via spot on this
        // section.
        mViaIndividualPriorities.clear();
        // When the base copy left fewer via spots here than the source has, the last ones are
        // kept: with 3 source vias and 1 here, offset is 2 and only the source entry at index 2 is
        // copied.
        int offset = section.getViaSpotCount() - getViaSpotCount();
        // Looping to this section's count and reading at offset plus index assumes the source list
        // is at least as long as its own via count, which the via-spot overrides in this class
        // maintain.
        for (int index = 0; index < getViaSpotCount(); index++) {
            mViaIndividualPriorities.add(section.mViaIndividualPriorities.get(offset + index));
        }

        mDepth = section.mDepth;
        mEnableByway = section.mEnableByway;
        mIsBeginnerModeEnable = section.mIsBeginnerModeEnable;
        mExpressMaxSpeed = section.mExpressMaxSpeed;
        mOrdinaryMaxSpeed = section.mOrdinaryMaxSpeed;
        mVehicleSpeed = section.mVehicleSpeed;

        SearchCondition roadAlert = section.mRoadAlert;

        mShapePointsId = section.mShapePointsId;
        mShapePointsRestoreRouteDir = section.mShapePointsRestoreRouteDir;

        mRailCrossingConsideration = section.mRailCrossingConsideration;

        mRouteVariationMode = section.mRouteVariationMode;

        // Copied without a range check; the source already limits the value to 0 to 100 through
        // setRerouteReproducibility.
        mRerouteReproducibility = section.mRerouteReproducibility;
        mPriorityAddInfoMap.clear();
        // Map entries are copied, but the CarPriorityAddInfo values themselves stay shared between
        // the two sections.
        mPriorityAddInfoMap.putAll(section.mPriorityAddInfoMap);

        mStreetParkingAvoidance = section.mStreetParkingAvoidance;
    }

    /**
     * 経由地を追加します。経由地個別優先道路は未設定で追加されます。
     *
     * @param spot 経由地
     */
    @Override
    public void addViaSpot(RouteSpot spot) {
        super.addViaSpot(spot);
        // Appends a null preference so that index i of the preference list keeps matching via spot
        // i.
        mViaIndividualPriorities.add(null);
    }

    /**
     * 指定位置に経由地を追加します。経由地個別優先道路は未設定で追加されます。
     *
     * @param index 追加位置
     * @param spot  経由地
     */
    @Override
    public void addViaSpot(int index, RouteSpot spot) throws IndexOutOfBoundsException {
        super.addViaSpot(index, spot);
        // Inserts at the same index as the spot, so later entries shift together with their spots;
        // an invalid index has already thrown in the superclass call, before the list is touched.
        mViaIndividualPriorities.add(index, null);
    }

    /**
     * 経由地を削除します。対応する経由地個別優先道路も削除されます。
     *
     * @param index 対象経由地Index
     * @return 削除した場合true
     */
    @Override
    public boolean removeViaSpot(int index) {
        // The matching preference is removed only when the superclass reports that a spot was
        // removed, so a failed removal leaves both lists still aligned.
        if (super.removeViaSpot(index)) {
            // With an int argument this resolves to List.remove(int), which removes by position
            // rather than by value.
            mViaIndividualPriorities.remove(index);
            return true;
        }
        return false;
    }

    /**
     * 経由地をすべて削除します。経由地個別優先道路もすべて削除されます。
     */
    @Override
    public void clearViaSpot() {
        super.clearViaSpot();
        // Both lists are emptied together so that they keep equal length.
        mViaIndividualPriorities.clear();
    }

    /**
     * ルートの渋滞回避の設定を取得します。<br>
     *
     * @return 渋滞回避の設定
     */
    public JamAvoidance getJamAvoidance() {
        return mJamAvoidance;
    }

    /**
     * ルートの渋滞回避の設定を設定します。<br>
     *
     * @param jamAvoidance 渋滞回避の設定
     */
    public void setJamAvoidance(JamAvoidance jamAvoidance) {
        mJamAvoidance = jamAvoidance;
    }

    /**
     * 高速道路のみを走行するALWAYSの使用設定を取得します。
     *
     * @return ALWAYSの使用設定
     */
    public AlwaysMode getAlways() {
        return mAlways;
    }

    /**
     * 高速道路のみを走行するALWAYSの使用設定を設定します。
     *
     * @param always ALWAYSの使用設定
     */
    public void setAlways(AlwaysMode always) {
        mAlways = always;
    }

    /**
     * スマートICを利用するかを取得します。<br>
     *
     * @return 利用する場合true
     */
    public boolean getSmartIC() {
        return mSmartIC;
    }

    /**
     * スマートICを利用するかを設定します。<br>
     *
     * @param smartIC 利用する場合true
     */
    public void setSmartIC(boolean smartIC) {
        mSmartIC = smartIC;
    }

    /**
     * ETCを利用するかを取得します。<br>
     *
     * @return 利用する場合true
     */
    public boolean getETC() {
        return mETC;
    }

    /**
     * ETCを利用するかを設定します。<br>
     *
     * @param ETC 利用する場合true
     */
    public void setETC(boolean ETC) {
        mETC = ETC;
    }

    /**
     * フェリーを利用するかを取得します。<br>
     *
     * @return 利用する場合true
     */
    public boolean getFerry() {
        return mFerry;
    }

    /**
     * フェリーを利用するかを設定します。<br>
     *
     * @param ferry 利用する場合true
     */
    public void setFerry(boolean ferry) {
        mFerry = ferry;
    }

    /**
     * 2輪の2人乗りを利用するかを取得します。<br>
     *
     * @return 利用する場合true
     */
    public boolean getTandem() {
        return mTandem;
    }

    /**
     * 2輪の2人乗りを利用するかを設定します。<br>
     *
     * @param tandem 利用する場合true
     */
    public void setTandem(boolean tandem) {
        mTandem = tandem;
    }

    /**
     * 車で一定区間強制直進するregistされたショートカットを挟んでいる両IC程度の距離を取得します。<br>
     *
     * @return ICまでの距離(m)
     */
    public int getForceStraight() {
        return mForceStraight;
    }

    /**
     * 車で一定区間強制直進するregistされたショートカットを挟んでいる両IC程度の距離を設定します。<br>
     *
     * @param mForceStraight ICまでの距離(m)
     */
    public void setForceStraight(int mForceStraight) {
        this.mForceStraight = mForceStraight;
    }

    /**
     * 車で経由する給油ポイントの位置を取得します。<br>
     *
     * <br>0 : 指定なし
     * <br>1 : 50km地点（地図画面中央）
     * <br>2 : 100km地点（地図画面中央）
     * <br>3 : 150km地点（地図画面中央）
     *
     * @return 車で経由する給油ポイントの位置
     */
    public int getFuel() {
        return mFuel;
    }

    /**
     * 車で経由する給油ポイントの位置を設定します。<br>
     *
     * <br>0 : 指定なし
     * <br>1 : 50km地点（地図画面中央）
     * <br>2 : 100km地点（地図画面中央）
     * <br>3 : 150km地点（地図画面中央）
     *
     * @param mFuel 車で経由する給油ポイントの位置
     */
    public void setFuel(int mFuel) {
        this.mFuel = mFuel;
    }

    /**
     * 車でで経由する2輪の2人乗りの料金所IDと県道以下の経由状態を取得します。<br>
     *
     * <br>0 : 料金所IDを指定せず、県道以下を経由しない.
     * <br>1 : 料金所IDを指定せず、県道以下を経由する.
     * <br>2以上 : 2輪の2人乗りの料金所ID.
     *
     * @return 料金所ID
     */
    public int getTollGateID() {
        return mTollGateID;
    }

    /**
     * 車でで経由する料金区間IDを取得します。<br>
     *
     * @return 料金区間ID
     */
    public int getTollRoadID() {
        return mTollRoadID;
    }

    /**
     * 車でで経由する2輪の2人乗りの料金所IDと県道以下の経由状態、および料金区間IDを設定します。<br>
     *
     * <br>0 : 料金所IDを指定せず、県道以下を経由しない.
     * <br>1 : 料金所IDを指定せず、県道以下を経由する.
     * <br>2以上 : 2輪の2人乗りの料金所ID.
     *
     * @param mTollGateID 料金所ID
     * @param tollRoadID 料金区間IDを設定
     */
    public void setTollID(int mTollGateID, int tollRoadID) {
        // Gate and road IDs are set together in one call; there is no separate setter for the road
        // ID.
        this.mTollGateID = mTollGateID;
        mTollRoadID = tollRoadID;
    }

    /**
     * 車のタイプを取得します。<br>
     *
     * @return 車のタイプ
     */
    public VehicleType getCarType() {
        return mCarType;
    }

    /**
     * 車のタイプを設定します。<br>
     *
     * @param carType 車のタイプ
     */
    public void setCarType(VehicleType carType) {
        mCarType = carType;
    }

    /**
     * 料金計算を行う区間を取得します。<br>
     *
     * @return 全線・指定区間
     */
    public TruckSize getTollSegment() {
        return mTollSegment;
    }

    /**
     * 料金計算を行う区間を設定します。<br>
     *
     * @param tollSegment 全線・指定区間
     */
    public void setTollSegment(TruckSize tollSegment) {
        mTollSegment = tollSegment;
    }

    /**
     * 渋滞時刻を取得します.
     *
     * @return 渋滞時刻
     */
    public Date getTrafficTime() {
        return mTrafficTime;
    }

    /**
     * 渋滞時刻を設定します.
     *
     * @param currentTime 渋滞時刻
     */
    public void setTrafficTime(Date currentTime) {
        mTrafficTime = currentTime;
    }

    /**
     * 本線時刻を取得します.
     *
     * @return 本線時刻
     * @hide
     */
    Date getMainNetTime() {
        return mMainNetTime;
    }

    /**
     * 現在の本線時刻を取得します.
     *
     * @return 現在の本線時刻
     * @hide
     */
    Date getCurrentMainNetTime() {
        return mCurrentMainNetTime;
    }

    /**
     * 現在の本線時刻を設定します.
     *
     * @param currentMainnetTime 現在の本線時刻
     * @hide
     */
    void setCurrentMainNetTime(Date currentMainnetTime) {
        mCurrentMainNetTime = currentMainnetTime;
    }

    /**
     * 現在の本線時刻が設定されていれば、その複製を本線時刻として更新します.
     */
    void updateMainNetTime() {
        // With no current time set, the previous main net time is kept rather than cleared.
        if (mCurrentMainNetTime != null) {
            // A clone is stored, so later changes to the current-time Date object do not change
            // the main net time.
            mMainNetTime = (Date) mCurrentMainNetTime.clone();
        }
    }

    /**
     * 車で経由する道幅優先の設定を取得します。<br>
     *
     * <br>0 : 指定なし
     * <br>1 : 普通に道幅優先
     * <br>2 : まめに道幅優先
     *
     * @return 車で経由する道幅優先の設定
     */
    public WidePriority getWidePriority() {
        return mWidePriority;
    }

    /**
     * 車で経由する道幅優先の設定を設定します。<br>
     *
     * <br>0 : 指定なし
     * <br>1 : 普通に道幅優先
     * <br>2 : まめに道幅優先
     *
     * @param widePriority 車で経由する道幅優先の設定
     */
    public void setWidePriority(WidePriority widePriority) {
        mWidePriority = widePriority;
    }

    /**
     * 未探索道路利用制約を取得します。
     *
     * @return 未探索道路利用制約
     */
    public UnwarrantedRoadRestriction getUnwarrantedRoadRestriction() {
        return mUnwarrantedRoadRestriction;
    }

    /**
     * 未探索道路利用制約を設定します。
     *
     * @param unwarrantedRoadRestriction 未探索道路利用制約
     */
    public void setUnwarrantedRoadRestriction(UnwarrantedRoadRestriction unwarrantedRoadRestriction) {
        mUnwarrantedRoadRestriction = unwarrantedRoadRestriction;
    }

    /**
     * 30ゾーン利用制約を取得します。
     *
     * @return 30ゾーン利用制約
     */
    public Zone30Restriction getZone30Restriction() {
        return mZone30Restriction;
    }

    /**
     * 30ゾーン利用制約を設定します。
     *
     * @param zone30Restriction 30ゾーン利用制約
     */
    public void setZone30Restriction(Zone30Restriction zone30Restriction) {
        mZone30Restriction = zone30Restriction;
    }

    /**
     * 車で使用する車汎用条件を取得<br>
     *
     * @return 車汎用条件
     */
    public CarSpec getCarSpec() {
        return mCarSpec;
    }

    /**
     * 車で使用する車汎用条件を設定<br>
     *
     * @param mCarSpec 車汎用条件
     */
    public void setCarSpec(CarSpec mCarSpec) {
        this.mCarSpec = mCarSpec;
    }

    /**
     * 使用する道路制約を追加
     *
     * @param usedRoadIds 使用する道路制約
     */
    public void addUsedRoadIdSet(int... usedRoadIds) {
        // Each id is autoboxed and added to the set, so duplicates collapse; with no arguments
        // nothing changes.
        for (int usedRoadId : usedRoadIds) {
            mUsedRoadIdSet.add(usedRoadId);
        }
    }

    /**
     * 使用する道路制約を取得
     *
     * @return 使用する道路制約
     */
    public Set<Integer> getUsedRoadIdSet() {
        // Returns the live internal set, so changes made by the caller act directly on this
        // section's search conditions.
        return mUsedRoadIdSet;
    }

    /**
     * 使用する道路制約を削除
     *
     * @param usedRoadIds 使用する道路制約
     */
    public void removeUsedRoadIdSet(int... usedRoadIds) {
        for (int usedRoadId : usedRoadIds) {
            // Ids that are not in the set are ignored.
            mUsedRoadIdSet.remove(usedRoadId);
        }
    }

    /**
     * 使用する道路制約をすべて削除
     */
    public void clearUsedRoadIdSet() {
        mUsedRoadIdSet.clear();
    }

    /**
     * 使用する道路制約を設定
     *
     * @param usedRoadIds 使用する道路制約
     */
    public void setUsedRoadIdSet(Collection<Integer> usedRoadIds) {
        // Clearing first makes the result exactly the given collection, not a union with earlier
        // ids.
        clearUsedRoadIdSet();
        mUsedRoadIdSet.addAll(usedRoadIds);
    }

    /**
     * 使用しない道路制約を追加
     *
     * @param unusedRoadIds 使用しない道路制約
     */
    public void addUnusedRoadIdSet(int... unusedRoadIds) {
        for (int unusedRoadId : unusedRoadIds) {
            mUnusedRoadIdSet.add(unusedRoadId);
        }
    }

    /**
     * 使用しない道路制約を取得
     *
     * @return 使用しない道路制約
     */
    public Set<Integer> getUnusedRoadIdSet() {
        // Live internal set, in the same way as getUsedRoadIdSet.
        return mUnusedRoadIdSet;
    }

    /**
     * 使用しない道路制約を削除
     *
     * @param unusedRoadIds 使用しない道路制約
     */
    public void removeUnusedRoadIdSet(int... unusedRoadIds) {
        for (int unusedRoadId : unusedRoadIds) {
            mUnusedRoadIdSet.remove(unusedRoadId);
        }
    }

    /**
     * 使用しない道路制約をすべて削除
     */
    public void clearUnusedRoadIdSet() {
        mUnusedRoadIdSet.clear();
    }

    /**
     * 使用しない道路制約を設定
     *
     * @param unusedRoadIds 使用しない道路制約
     */
    public void setUnusedRoadIdSet(Collection<Integer> unusedRoadIds) {
        // Same replace-not-merge rule as setUsedRoadIdSet.
        clearUnusedRoadIdSet();
        mUnusedRoadIdSet.addAll(unusedRoadIds);
    }

    /**
     * 車種別に反映する経路補助情報の追加
     *
     * @param additionalInfo 経路補助情報
     * @hide
     */
    public void addEnabledRouteAdditionalInfo(Enum[] additionalInfo) {
        // This cast checks the array's own runtime type, so it only succeeds for a
        // HighwayOption[]; an Enum[] that merely holds HighwayOption values throws
        // ClassCastException.
        addEnabledRouteAdditionalInfo((HighwayOption[]) additionalInfo);
    }

    /**
     * 車種別に反映する経路補助情報の追加
     *
     * @param additionalInfo 経路補助情報
     */
    public void addEnabledRouteAdditionalInfo(HighwayOption... additionalInfo) {
        for (HighwayOption additionalInfo1 : additionalInfo) {
            // Null elements are skipped because EnumSet.add throws NullPointerException on null.
            if (additionalInfo1 != null) {
                mCarRouteAdditionalInfo.add(additionalInfo1);
            }
        }
    }

    /**
     * 車種別に反映する経路補助情報の削除
     *
     * @param additionalInfo 経路補助情報
     * @hide
     */
    public void removeEnabledRouteAdditionalInfo(Enum[] additionalInfo) {
        // Same array cast rule as the Enum[] add overload.
        removeEnabledRouteAdditionalInfo((HighwayOption[]) additionalInfo);
    }

    /**
     * 車種別に反映する経路補助情報の削除
     *
     * @param additionalInfo 経路補助情報
     */
    public void removeEnabledRouteAdditionalInfo(HighwayOption... additionalInfo) {
        for (HighwayOption additionalInfo1 : additionalInfo) {
            if (additionalInfo1 != null) {
                // Removing an option that is not present does nothing; nulls are skipped as in
                // add.
                mCarRouteAdditionalInfo.remove(additionalInfo1);
            }
        }
    }

    /**
     * 車種別に反映する経路補助情報の設定
     *
     * @param additionalInfo 経路補助情報
     */
    public void setEnabledRouteAdditionalInfo(EnumSet<HighwayOption> additionalInfo) {
        // Replaces the whole option set with the given EnumSet's contents.
        clearEnabledRouteAdditionalInfo();
        mCarRouteAdditionalInfo.addAll(additionalInfo);
    }

    /**
     * 車種別に反映する経路補助情報の取得
     *
     * @return 経路補助情報
     */
    public EnumSet<HighwayOption> getEnabledRouteAdditionalInfo() {
        // Returns the live EnumSet, so caller edits change this section.
        return mCarRouteAdditionalInfo;
    }

    /**
     * 車種別に反映する経路補助情報の全削除
     */
    public void clearEnabledRouteAdditionalInfo() {
        mCarRouteAdditionalInfo.clear();
    }

    /**
     * 休憩時間設定の取得
     *
     * @return 休憩時間設定
     */
    public TimeLimit getRestSpan() {
        return mRestSpan;
    }

    /**
     * 休憩時間設定の設定
     * <ul>
     * <li>
     * 休憩なし：{@link TimeLimit#NONE}を設定します。<br>
     * </li>
     * <li>
     * 2時間毎(15分)：{@link TimeLimit#MIN_120}を設定します。<br>
     * </li>
     * <li>
     * 3時間毎(20分)：{@link TimeLimit#MIN_180}を設定します。<br>
     * </li>
     * <li>
     * 4時間毎(30分)：{@link TimeLimit#MIN_240}を設定します。<br>
     * </li>
     * <li>
     * 5時間毎(40分)：{@link TimeLimit#MIN_300}を設定します。<br>
     * </li>
     * <li>
     * 6時間毎(50分)：{@link TimeLimit#MIN_360}を設定します。<br>
     * </li>
     * <li>
     * 7時間毎(60分)：{@link TimeLimit#MIN_420}を設定します。<br>
     * </li>
     * <li>
     * 8時間毎(70分)：{@link TimeLimit#MIN_480}を設定します。<br>
     * </li>
     * </ul>
     *
     * @param restSpan 休憩時間設定
     */
    public void setRestSpan(TimeLimit restSpan) {
        mRestSpan = restSpan;
    }

    /**
     * 目的地個別優先道路取得
     *
     * @return 目的地個別優先道路
     * @hide
     */
    public Enum getDestinationIndividualPriority() {
        // Hidden wrapper that returns the same value typed as Enum; null means no destination
        // preference is set.
        return getDestinationIndividualRoutePreference();
    }

    /**
     * 目的地個別優先道路取得
     *
     * @return 目的地個別優先道路
     */
    public RoutePreference getDestinationIndividualRoutePreference() {
        return mDestIndividualPriority;
    }

    /**
     * 目的地個別優先道路設定
     *
     * @param routePreference 目的地個別優先道路
     * @hide
     */
    public void setDestinationIndividualPriority(Enum routePreference) {
        // The cast accepts null and throws ClassCastException for any Enum that is not a
        // RoutePreference.
        setDestinationIndividualPriority((RoutePreference) routePreference);
    }

    /**
     * 目的地個別優先道路設定
     *
     * @param routePreference 目的地個別優先道路
     */
    public void setDestinationIndividualPriority(RoutePreference routePreference) {
        mDestIndividualPriority = routePreference;
    }

    /**
     * 目的地個別優先道路削除
     */
    public void removeDestinationIndividualPriority() {
        // Null is the "not set" state, the same value used for via entries.
        mDestIndividualPriority = null;
    }

    /**
     * 経由地個別優先道路取得
     *
     * @param index 対象経由地Index
     * @return 経由地個別優先道路
     * @hide
     */
    public Enum getViaIndividualPriority(int index) {
        // Hidden wrapper that shares the index rules of getViaIndividualRoutePreference.
        return getViaIndividualRoutePreference(index);
    }

    /**
     * 経由地個別優先道路取得
     *
     * @param index 対象経由地Index
     * @return 経由地個別優先道路
     */
    public RoutePreference getViaIndividualRoutePreference(int index) {
        // An index at or past the end returns null, so "no such via" looks the same as "via with
        // no preference"; a negative index is not checked here.
        if (mViaIndividualPriorities.size() <= index) {
            return null;
        }
        return mViaIndividualPriorities.get(index);
    }

    /**
     * 経由地個別優先道路設定
     *
     * @param routePreference 経由地個別優先道路
     * @param index           対象経由地Index
     * @return true=成功, false=失敗
     * @hide
     */
    public boolean setViaIndividualPriority(Enum routePreference, int index) {
        // Hidden wrapper that casts to RoutePreference and shares the index rules of the typed
        // overload.
        return setViaIndividualPriority((RoutePreference) routePreference, index);
    }

    /**
     * 経由地個別優先道路設定
     *
     * @param routePreference 経由地個別優先道路
     * @param index           対象経由地Index
     * @return true=成功, false=失敗
     */
    public boolean setViaIndividualPriority(RoutePreference routePreference, int index) {
        // Writing past the end fails instead of growing the list, because the list length must
        // stay equal to the via spot count.
        if (mViaIndividualPriorities.size() <= index) {
            return false;
        }
        // Passing null here has the same effect as removeViaIndividualPriority.
        mViaIndividualPriorities.set(index, routePreference);
        return true;
    }

    /**
     * 経由地個別優先道路削除
     *
     * @param index 対象経由地Index
     * @return true=成功, false=失敗
     */
    public boolean removeViaIndividualPriority(int index) {
        if (mViaIndividualPriorities.size() <= index) {
            return false;
        }
        // Sets the entry to null rather than removing it, so the entry's position stays tied to
        // its via spot.
        mViaIndividualPriorities.set(index, null);
        return true;
    }

    /**
     * すべての経由地個別優先道路を削除
     */
    public void clearAllViaIndividualPriorities() {
        // Nulls every entry but keeps the size; clearing the list would break the
        // one-entry-per-via alignment that the other methods rely on.
        int size = mViaIndividualPriorities.size();
        for (int index = 0; index < size; index++) {
            mViaIndividualPriorities.set(index, null);
        }
    }

    /**
     * 感触優先度設定<br>
     * -1の場合は推奨・高速・無料の優先条件を設定します。
     *
     * @param priority 優先度ID
     * @hide
     */
    @Deprecated
    @Override
    public void setPriority(int priority) {
        // The int form always replaces the whole list rather than adding to it.
        mPriorityList.clear();
        // -1 expands to three preferences, and getPriority maps any list with more than one entry
        // back to -1, so this value survives a set then get.
        if (priority == -1) {
            mPriorityList.add(RoutePreference.DEFAULT);
            mPriorityList.add(RoutePreference.EXPRESS);
            mPriorityList.add(RoutePreference.FREE);
        } else {
            // Any other value becomes a single-entry list holding whatever
            // RoutePreference.fromValue returns for it.
            mPriorityList.add(RoutePreference.fromValue(priority));
        }
    }

    /**
     * 優先条件リスト設定
     *
     * @param routePreferences 優先条件リスト
     */
    public void setPriorityList(List<RoutePreference> routePreferences) {
        // Copies the given list in order without removing duplicates, unlike setEnabledPriority.
        mPriorityList.clear();
        mPriorityList.addAll(routePreferences);
    }

    /**
     * 感触優先度取得
     *
     * @return 優先度ID
     * @hide
     */
    @Deprecated
    @Override
    public int getPriority() {
        // VARIATION_ROUTEが含まれる場合は-1をすぐに返す
        if (mPriorityList.contains(RoutePreference.VARIATION_ROUTE)) {
            // VARIATION_ROUTE is checked before the size, so even a single-entry list holding it
            // gives -1.
            return -1;
        }
        // 優先条件が1つしかない場合はそのまま値を返す
        int priorityCount = mPriorityList.size();
        if (priorityCount == 1) {
            // For example, a list holding only EXPRESS returns EXPRESS.getValue().
            return mPriorityList.get(0).getValue();
        } else if (priorityCount > 1) {
            // 条件が2つ以上ある場合は-1を返す
            return -1;
        }
        // An empty list is reported as the DEFAULT value rather than -1.
        return RoutePreference.DEFAULT.getValue();
    }

    /**
     * 優先されている優先条件リストを取得
     *
     * @return 優先条件リスト
     */
    public List<RoutePreference> getPriorityList() {
        // Returns the live list; since copies refill it in place, this reference stays valid.
        return mPriorityList;
    }

    /**
     * 優先条件が存在するかを取得
     *
     * @param routePreference 対象優先条件
     * @return 優先条件が存在する場合はtrue
     */
    public boolean isEnabledPriority(RoutePreference routePreference) {
        // Membership test on the ordered list; order and position are ignored.
        return mPriorityList.contains(routePreference);
    }

    /**
     * 優先条件が存在するかを取得
     *
     * @param routePreference 対象優先条件
     * @return 優先条件が存在する場合はtrue
     * @hide
     */
    public boolean isEnabledPriority(Enum routePreference) {
        // Hidden wrapper that casts to RoutePreference.
        return isEnabledPriority((RoutePreference) routePreference);
    }

    /**
     * 優先条件の設定変更
     *
     * @param routePreference 対象優先条件
     * @param isEnable        優先条件を有効にする場合はtrue、無効にする場合はfalse
     * @hide
     */
    public void setEnabledPriority(Enum routePreference, boolean isEnable) {
        // Hidden wrapper with the same cast rule as the other Enum overloads.
        setEnabledPriority((RoutePreference) routePreference, isEnable);
    }

    /**
     * 優先条件の設定変更
     *
     * @param routePreference 対象優先条件
     * @param isEnable        優先条件を有効にする場合はtrue、無効にする場合はfalse
     */
    public void setEnabledPriority(RoutePreference routePreference, boolean isEnable) {
        if (isEnable) {
            // The contains check keeps enabling idempotent, and a newly enabled preference goes to
            // the end of the list.
            if (!mPriorityList.contains(routePreference)) {
                mPriorityList.add(routePreference);
            }
        } else {
            // List.remove(Object) removes only the first occurrence, so a duplicate added through
            // setPriorityList would stay.
            mPriorityList.remove(routePreference);
        }
    }

    /**
     * 走行する裏道の種類を取得（指定しない:0、裏道:1、激裏:2）
     *
     * @return 裏道の種類
     */
    public int getEnableByway() {
        // Set only by copying or by setRerouteSearchIdentifier; there is no direct setter.
        return mEnableByway;
    }

    /**
     * 車種別ルート位置調整時の車速取得
     *
     * @return 車速
     */
    public int getVehicleSpeed() {
        return mVehicleSpeed;
    }

    /**
     * 車種別ルート位置調整時の車速設定
     *
     * @param vehicleSpeed 車速
     */
    public void setVehicleSpeed(int vehicleSpeed) {
        mVehicleSpeed = vehicleSpeed;
    }

    /**
     * ルート復元時の掘り下げの深さ取得
     *
     * @return 掘り下げの深さ
     */
    public int getDepth() {
        // Like the byway setting, set only by copying or from a reroute identifier.
        return mDepth;
    }

    /**
     * ルート探索ID(経路情報)を元に探索条件を復元します。
     *
     * @param identifier 経路条件
     */
    public void setRerouteSearchIdentifier(NTCarRouteSummary.CarSearchIdentifier identifier) {
        // The identifier carries one priority, so the existing list is replaced by a single entry.
        mPriorityList.clear();
        mPriorityList.add(RoutePreference.fromValue(identifier.getPriority()));
        mDepth = identifier.getDepth();
        JamAvoidance jamAvoidance = JamAvoidance.fromValue(identifier.getJamAvoidance());
        // An unknown jam code makes fromValue return null, and the current jam setting is then
        // kept instead of being overwritten.
        if (jamAvoidance != null) {
            setJamAvoidance(jamAvoidance);
        }
        // Depth and byway are taken as raw ints without range checks.
        mEnableByway = identifier.getEnableByway();
    }

    /**
     * 初心者モードが有効かを取得
     *
     * @return 有効な場合true
     */
    public boolean isBeginnerModeEnable() {
        return mIsBeginnerModeEnable;
    }

    /**
     * 初心者モードを有効にするかを設定
     *
     * @param isBeginnerModeEnable 有効にする場合true
     */
    public void setBeginnerModeEnable(boolean isBeginnerModeEnable) {
        // A plain flag that is only stored here and copied by setCarInfo.
        mIsBeginnerModeEnable = isBeginnerModeEnable;
    }

    /**
     * 高速道路の道路種別別速度を設定
     *
     * @param distanceElement 道路種別別速度
     * @hide
     */
    public void setExpressMaxSpeed(int distanceElement) {
        // The raw value is stored as given, with no conversion or range check.
        mExpressMaxSpeed = distanceElement;
    }

    /**
     * 高速道路の道路種別別速度を取得
     *
     * @return 道路種別別速度
     * @hide
     */
    public int getExpressMaxSpeed() {
        return mExpressMaxSpeed;
    }

    /**
     * 一般道路の道路種別別速度を設定
     *
     * @param distanceElement 道路種別別速度
     * @hide
     */
    public void setOrdinaryMaxSpeed(int distanceElement) {
        // Stored as given, like the express speed.
        mOrdinaryMaxSpeed = distanceElement;
    }

    /**
     * 一般道路の道路種別別速度を取得
     *
     * @return 道路種別別速度
     * @hide
     */
    public int getOrdinaryMaxSpeed() {
        return mOrdinaryMaxSpeed;
    }

    /**
     * 道路アラート条件を受け取ります。値は保持されません。
     *
     * @param option 道路アラート条件
     */
    public void setRoadAlert(SearchCondition option) {
        if (option != null && !option.isAvailable()) {
        }
    }

    /**
     * 道路アラート条件を取得
     *
     * @return 道路アラート条件
     */
    public SearchCondition getRoadAlert() {
        return mRoadAlert;
    }

    /**
     * ルートの復元に使う形状点IDの文字列
     * @param shapePointsId  形状点IDの文字列
     * @param dir 形状点IDからのルート復元時の出発地後ずらし方向
     */
    public void setRestoreRouteShapePoints(String shapePointsId, UturnType dir) {
        // A null or empty id is ignored, and the direction is then not stored either; use
        // clearRestoreRouteShapePoints to reset.
        if (TextUtils.isEmpty(shapePointsId)) {
            return;
        }
        mShapePointsId = shapePointsId;
        mShapePointsRestoreRouteDir = dir;
    }

    /**
     * ルートの復元時に形状点IDを用いる場合の形状点IDの文字列を取得
     *
     * @return 形状点IDの文字列
     */
    public String getShapePointsId() {
        return mShapePointsId;
    }

    /**
     * ルートの復元に使う形状点IDの文字列をクリア
     */
    public void clearRestoreRouteShapePoints() {
        // Resets both fields to their initial state, the id to null and the direction to NONE.
        mShapePointsId = null;
        mShapePointsRestoreRouteDir = UturnType.NONE;
    }

    /**
     * 形状点IDからのルート復元時の出発地後ずらし方向を取得
     *
     * @return 形状点IDからのルート復元時の出発地後ずらし方向
     */
    public UturnType getShapePointsRestoreRouteDir() {
        // Stays NONE unless a non-empty id was set along with a direction.
        return mShapePointsRestoreRouteDir;
    }

    /**
     * 踏切考慮の設定
     *
     * @param railCrossingConsiderationId 踏切を考慮するかの設定
     */
    public void setRailCrossingConsideration(RailCrossingConsideration railCrossingConsiderationId) {
        mRailCrossingConsideration = railCrossingConsiderationId;
    }

    /**
     * 踏切考慮の設定を取得
     *
     * @return 踏切を考慮するかの設定
     */
    public RailCrossingConsideration getRailCrossingConsideration() {
        return mRailCrossingConsideration;
    }

    /**
     * ルートの迂回の設定を取得します。
     *
     * @return ルートの迂回の設定
     */
    public CarSize getRouteVariationMode() {
        return mRouteVariationMode;
    }

    /**
     * ルートの迂回の設定を設定します。
     *
     * @param routeVariationMode ルートの迂回の設定
     */
    public void setRouteVariationMode(CarSize routeVariationMode) {
        mRouteVariationMode = routeVariationMode;
    }

    /**
     * 各優先条件の優先付加情報を設定
     *
     * @param routePreference 優先条件
     * @param priorityAddInfo 優先付加情報
     */
    public void setRouteSearchPriorityAddInfo(RoutePreference routePreference, CarPriorityAddInfo priorityAddInfo) {
        // A later call for the same preference replaces the earlier info; HashMap also accepts
        // null keys and values here.
        mPriorityAddInfoMap.put(routePreference, priorityAddInfo);
    }

    /**
     * 各優先条件の優先付加情報を取得
     *
     * @param routePreference 優先条件
     * @return 優先付加情報
     */
    public CarPriorityAddInfo getRouteSearchPriorityAddInfo(RoutePreference routePreference) {
        // Returns null both when no info is stored and when null was stored explicitly.
        return mPriorityAddInfoMap.get(routePreference);
    }

    /**
     * 各優先条件の優先付加情報を削除
     *
     * @param routePreference 優先条件
     * @return 削除していればtrue、削除していなければfalseを返却
     */
    public boolean removeRouteSearchPriorityAddInfo(RoutePreference routePreference) {
        // Because the check is on the removed value, a key mapped to null reports false even
        // though its entry is removed.
        return mPriorityAddInfoMap.remove(routePreference) != null;
    }

    /**
     * 全優先道路の優先付加情報を削除
     */
    public void clearAllRouteSearchPriorityAddInfo() {
        // Removes the info for every preference, whether or not it is in the priority list.
        mPriorityAddInfoMap.clear();
    }

    /**
     * ルートの再現性設定(0～100%で設定)。範囲外の値は無視されます。
     *
     * @param percent ルートの再現性(%)
     */
    public void setRerouteReproducibility(int percent) {
        // Both ends are inclusive: 0 and 100 are accepted, while -1 or 101 leave the current value
        // unchanged.
        if (percent < 0 || percent > 100) {
            return;
        }

        mRerouteReproducibility = percent;
    }

    /**
     * ルートの再現性を取得
     *
     * @return ルートの再現性(%)
     */
    public int getRerouteReproducibility() {
        // Starts at 100 until a valid value is set or copied.
        return mRerouteReproducibility;
    }

    /**
     * Current street parking avoidance setting, which starts as SearchOption.NONE.
     */
    public SearchOption getStreetParkingAvoidance() {
        return mStreetParkingAvoidance;
    }

    /**
     * 路上駐車回避を有効にするかどうかを設定します
     * @param streetParkingAvoidance 路上駐車回避設定
     *
     */
    public void setStreetParkingAvoidance(SearchOption streetParkingAvoidance) {
        // Stored as given; null is not rejected.
        mStreetParkingAvoidance = streetParkingAvoidance;
    }

    /**
     * {@inheritDoc}
     *
     * @return {@link TravelMode#CAR}
     */
    @Override
    public TravelMode getTransportType() {
        // Fixed for this class, so the car conditions go only with the CAR travel mode.
        return TravelMode.CAR;
    }

    /**
     * 車の制限を表すクラス
     */
    public static class CarSpec implements Serializable {

        /**
         * Each numeric limit starts at -1 and hazardous starts at false until set.
         */
        private int weight = -1;
        private int height = -1;
        private int length = -1;
        private int width = -1;
        private int axleLoad = -1;
        private int maxSpeed = -1;
        private boolean hazardous;

        /**
         * Field-by-field copy used by setCarInfo so that sections do not share one spec object.
         */
        CarSpec(CarSpec spec) {
            weight = spec.weight;
            height = spec.height;
            length = spec.length;
            width = spec.width;
            axleLoad = spec.axleLoad;
            maxSpeed = spec.maxSpeed;
            hazardous = spec.hazardous;
        }

        /** 最高速度 */
        public int getMaxSpeed() {
            return maxSpeed;
        }

        /** 自車重量 */
        public int getWeight() {
            return weight;
        }

        /** 軸重 */
        public int getAxleLoad() {
            return axleLoad;
        }

        /** 自車幅 */
        public int getWidth() {
            return width;
        }

        /** 自車高さ */
        public int getHeight() {
            return height;
        }

        /** 自車長さ */
        public int getLength() {
            return length;
        }

        /** 積荷が危険物か */
        public boolean isHazardous() {
            // False unless set through a copy from a spec that has it true.
            return hazardous;
        }
    }

}
