/*
 * Holds the walking-route search conditions added on top of NTRouteSection: rain, stairs, elevator
 * and escalator avoidance, walking speed with its unit, pedestrian type, indoor use and a list of
 * BicyclePriority conditions. Each nested enum maps its choices to int codes through
 * NTRouteSection.ValueProvider. The priority list is the single store behind both the list methods
 * and the deprecated int getPriority/setPriority pair, which translate between one code and the
 * list. Every copy path (the copy constructor, setSectionInfo and setSectionInfoForResult) lets
 * the base class copy its fields first and then calls setWalkInfo.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.routesearch.route.NTWalkRouteSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * 徒歩の経路検索条件を設定するクラス.
 */
public class NTWalkSection extends NTRouteSection {

    /**
     * 雨の回避状況.
     */
    public enum RainAvoidance implements NTRouteSection.ValueProvider {
        /** 避ける. */
        MUCH(0),
        /** 標準. */
        STANDARD(1);

        /**
         * Codes are MUCH 0 and STANDARD 1.
         */
        private final int value;

        private RainAvoidance(final int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 階段の回避状況.
     */
    public enum StairsAvoidance implements NTRouteSection.ValueProvider {
        /** 利用しない. */
        PROHIBITION(0),
        /** 避ける. */
        MUCH(1),
        /** 標準. */
        STANDARD(2),
        /** 優先的に使う. */
        PRIORITY(3);

        /**
         * Codes differ between the avoidance enums: here PROHIBITION is 0 and STANDARD 2, while
         * ElevatorAvoidance and EscalatorAvoidance use PROHIBITION 3 and STANDARD 1, so a code
         * from one enum cannot be read as another.
         */
        private final int value;

        private StairsAvoidance(final int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * エレベータの回避状況.
     */
    public enum ElevatorAvoidance implements NTRouteSection.ValueProvider {
        /** 避ける. */
        MUCH(0),
        /** 標準. */
        STANDARD(1),
        /** 優先的に使う. */
        PRIORITY(2),
        /** 利用しない. */
        PROHIBITION(3);

        private final int value;

        private ElevatorAvoidance(final int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * エスカレータの回避状況.
     */
    public enum EscalatorAvoidance implements NTRouteSection.ValueProvider {
        /** 避ける. */
        MUCH(0),
        /** 標準. */
        STANDARD(1),
        /** 優先的に使う. */
        PRIORITY(2),
        /** 利用しない. */
        PROHIBITION(3);

        private final int value;

        private EscalatorAvoidance(final int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 各種利用者のタイプ.
     */
    public enum PedestrianType implements NTRouteSection.ValueProvider {
        /** 一般. */
        NORMAL(0),
        /** 手動車いす. */
        MANUAL_WHEELCHAIR(1),
        /** 電動車いす. */
        ELECTRIC_WHEELCHAIR(2),
        /** 弱視. */
        WEAK_SIGHT(3),
        /** 視覚障害者. */
        BLIND(4),
        /** ベビーカー. */
        STROLLER(5),
        /** 高齢者. */
        ELDERLY(6);

        /**
         * Codes follow declaration order, NORMAL 0 through ELDERLY 6.
         */
        private final int value;

        private PedestrianType(final int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    /**
     * 速度の種別を表す.<br>
     * 徒歩速度の単位として設定する.<br>
     * デフォルトは、{@link SpeedUnit#KILOMETER} 時速.<br>
     */
    public enum SpeedUnit implements NTRouteSection.ValueProvider {
        /** キロメートルを表す. */
        KILOMETER(0),
        /** メートルを表す. */
        METER(1);

        /**
         * Codes are KILOMETER 0 and METER 1.
         */
        private final int value;

        private SpeedUnit(final int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    private static final String TAG = NTWalkSection.class.getSimpleName();

    /**
     * Every avoidance setting starts at STANDARD, so a new section searches with standard
     * behaviour until a setter changes it.
     */
    private RainAvoidance mRainAvoidance = RainAvoidance.STANDARD;
    private StairsAvoidance mStairsAvoidance = StairsAvoidance.STANDARD;
    private ElevatorAvoidance mElevator = ElevatorAvoidance.STANDARD;
    private EscalatorAvoidance mEscalator = EscalatorAvoidance.STANDARD;
    /**
     * The speed number is only meaningful together with mSpeedUnit; the default pair is 5 with
     * KILOMETER.
     */
    private int mSpeed = 5;
    private SpeedUnit mSpeedUnit = SpeedUnit.KILOMETER;

    /**
     * Final and only ever cleared and refilled, never replaced, so a list obtained from
     * getPriorityList keeps reflecting later changes. setEnabledPriority keeps it free of
     * duplicates, but setPriorityList adds entries as given.
     */
    private final List<BicyclePriority> mPriorityList = new ArrayList<BicyclePriority>();

    private PedestrianType mPedestrianType = PedestrianType.NORMAL;

    /**
     * False by default, so indoor paths are excluded until setIndoorEnable(true) is called.
     */
    private boolean mIndoorEnable;

    @Override
    public TravelMode getTransportType() {
        // Fixed to WALK for every instance.
        return TravelMode.WALK;
    }

    /**
     * 雨の回避状況を設定する.
     *
     * @param rainAvoidance 雨の回避状況
     */
    public void setRainAvoidance(final RainAvoidance rainAvoidance) {
        mRainAvoidance = rainAvoidance;
    }

    /**
     * 雨の回避状況を取得する.
     *
     * @return 雨の回避状況
     */
    public RainAvoidance getRainAvoidance() {
        return mRainAvoidance;
    }

    /**
     * 階段の回避状況を設定する.
     *
     * @param stairsAvoidance 階段の回避状況
     */
    public void setStairsAvoidance(final StairsAvoidance stairsAvoidance) {
        mStairsAvoidance = stairsAvoidance;
    }

    /**
     * 階段の回避状況を取得する.
     *
     * @return 階段の回避状況
     */
    public StairsAvoidance getStairsAvoidance() {
        return mStairsAvoidance;
    }

    /**
     * エレベータの回避状況を設定する.
     *
     * @param elevator エレベータの回避状況
     */
    public void setElevator(final ElevatorAvoidance elevator) {
        mElevator = elevator;
    }

    /**
     * エレベータの回避状況を取得する.
     *
     * @return エレベータの回避状況
     */
    public ElevatorAvoidance getElevator() {
        return mElevator;
    }

    /**
     * エスカレータの回避状況を設定する.
     *
     * @param escalator エスカレータの回避状況
     */
    public void setEscalator(final EscalatorAvoidance escalator) {
        mEscalator = escalator;
    }

    /**
     * エスカレータの回避状況を取得する.
     *
     * @return エスカレータの回避状況
     */
    public EscalatorAvoidance getEscalator() {
        return mEscalator;
    }

    /**
     * 徒歩速度を時速(キロメートル)で設定する.
     *
     * @param speed 徒歩速度
     */
    public void setSpeed(final int speed) {
        // Always resets the unit to KILOMETER, overwriting a unit set earlier with the
        // two-argument overload.
        setSpeed(speed, SpeedUnit.KILOMETER);
    }

    /**
     * 徒歩速度を単位とともに設定する.
     *
     * @param speed 徒歩速度
     * @param speedUnit 速度の単位
     */
   public void setSpeed(final int speed, final SpeedUnit speedUnit) {
       mSpeed = speed;
       mSpeedUnit = speedUnit;
   }

    /**
     * 徒歩速度を取得する.
     *
     * @return 徒歩速度
     */
    public int getSpeed() {
        return mSpeed;
    }

    /**
     * 徒歩速度の単位を取得する.
     *
     * @return 徒歩速度の単位
     */
    public SpeedUnit getSpeedUnit() {
        return mSpeedUnit;
    }

    /**
     * 引数に渡した優先条件が有効かどうかを判定する.<br>
     * @param priority 判定したい優先条件
     * @return 引数に渡した優先条件が有効かどうか
     */
    public boolean isEnabledPriority(final BicyclePriority priority) {
        // A membership test on the current list; it does not depend on the entry's position.
        return mPriorityList.contains(priority);
    }

    /**
     * 優先条件を有効にするかを設定する.<br>
     * @param priority 設定したい優先条件
     * @param isEnabled 引数に渡した優先条件を有効にするかの有無
     */
    public void setEnabledPriority(final BicyclePriority priority, final boolean isEnabled) {
        // Enabling a priority that is already present leaves the list and its order unchanged.
        // Disabling removes the first occurrence and does nothing if the priority is absent.
        if (isEnabled) {
            if (!mPriorityList.contains(priority)) {
                mPriorityList.add(priority);
            }
        } else {
            mPriorityList.remove(priority);
        }
    }

    /**
     * 経路検索を行う際の優先条件のリストを設定する.<br>
     * @param priorityList 優先条件リスト
     */
    public void setPriorityList(final List<BicyclePriority> priorityList) {
        // Replaces the whole list in the given order, copying the caller's elements, so later
        // changes to the caller's list do not reach this section. A null argument throws from
        // addAll after the list has already been cleared.
        mPriorityList.clear();
        mPriorityList.addAll(priorityList);
    }

    /**
     * 経路検索を行う際の優先条件のリストを取得する.
     * @return 優先条件のリスト
     */
    public List<BicyclePriority> getPriorityList() {
        // Returns the internal list itself, not a copy; modifying it changes this section's
        // priorities directly.
        return mPriorityList;
    }

    /**
     * 各利用者タイプを設定する.
     *
     * @param type 利用者タイプ
     */
    public void setPedestrianType(final PedestrianType type) {
        mPedestrianType = type;
    }

    /**
     * {@link PedestrianType}を取得する.
     *
     * @return {@link PedestrianType}
     */
    public PedestrianType getPedestrianType() {
        return mPedestrianType;
    }

    /**
     * 再経路検索条件を設定する.<br>
     *
     * @param identifier 再経路検索条件値
     */
    public void setRerouteSearchIdentifier(final NTWalkRouteSummary.WalkIdentifier identifier) {
        // Replaces all priorities with the single one carried by the identifier, converted through
        // BicyclePriority.fromValue.
        mPriorityList.clear();
        mPriorityList.add(BicyclePriority.fromValue(identifier.getPriority()));
    }

    /**
     * 屋内経路の使用を許可するかを設定する.
     * @param isEnable 屋内経路の使用を許可するかどうか
     */
    public void setIndoorEnable(final boolean isEnable) {
        mIndoorEnable = isEnable;
    }

    /**
     * 屋内経路を使うことを許可されているかを取得する.
     * @return 屋内経路の使用を許可されているか
     */
    public boolean isIndoorEnable() {
        return mIndoorEnable;
    }

    /**
     * 優先条件を取得するメソッド.<br>
     * もし複数の優先条件を設定している場合は、{@link #getPriorityList()} を使用してください.<br>
     * このメソッドで取得できる値は、優先条件が1つだけ設定されている場合のみ有効です.<br>
     *
     * @return 優先条件を返却する.優先条件を複数設定している場合は、-1を返す.
     * @deprecated 後方互換
     */
    @Override
    @Deprecated
    public int getPriority() {
        int priority;
        // Maps the list to one code. Exactly one entry gives its value, two or more give -1, and
        // an empty list falls back to DISTANCE's value. For example, [RECOMMEND, DISTANCE] returns
        // -1.
        final int size = mPriorityList.size();
        if (size == 1) {
            priority = mPriorityList.get(0).getValue();
        } else if (size > 1) {
            priority = -1;
        } else {
            priority = BicyclePriority.DISTANCE.getValue();
        }
        return priority;
    }

    /**
     * 優先条件を設定する.<br>
     * 複数の優先条件を設定したい場合は、{@link #setPriorityList(List)} を使用してください.<br>
     * このメソッドで設定された優先条件は、{@link #setPriorityList(List)} で<br>
     * 設定された値で上書きされます.<br>
     * また、このメソッドには {@link BicyclePriority} で定義されていない値を渡さないでください.<br>
     *
     * @param priority 優先条件
     * @deprecated 後方互換
     */
    @Override
    @Deprecated
    public void setPriority(final int priority) {
        // Clearing first means any priorities set earlier, including through the list methods, are
        // discarded.
        mPriorityList.clear();
        // -1 はおすすめと距離の両方を優先条件とする.
        if (priority == -1) {
            mPriorityList.add(BicyclePriority.RECOMMEND);
            mPriorityList.add(BicyclePriority.DISTANCE);
        } else {
            // Any other code becomes a single entry, so getPriority returns that entry's value. A
            // round trip through setPriority(-1) also holds, because the two entries make
            // getPriority return -1.
            mPriorityList.add(BicyclePriority.fromValue(priority));
        }
    }

    /**
     * NTRouteSectionオブジェクトの設定をコピーする.<br>
     * @param copySection コピーする対象のオブジェクト
     */
    @Override
    public void setSectionInfo(final NTRouteSection copySection) {
        // The cast requires copySection to be an NTWalkSection; otherwise a ClassCastException is
        // thrown after the base fields have already been copied.
        super.setSectionInfo(copySection);
        setWalkInfo((NTWalkSection) copySection);
    }

    /**
     * 検索結果のNTRouteSectionから再検索のためのオプションをコピーする.<br>
     *
     * @param copySection Option値をコピーするsection
     */
    @Override
    void setSectionInfoForResult(final NTRouteSection copySection) {
        // Same order and cast requirement as setSectionInfo, but it starts from the base class's
        // result-specific copy.
        super.setSectionInfoForResult(copySection);
        setWalkInfo((NTWalkSection) copySection);
    }

    private void setWalkInfo(final NTWalkSection copySection) {
        // Enums, ints and booleans are assigned directly; only the priority list needs a fresh
        // copy, because it is mutable and each section owns its own.
        mRainAvoidance = copySection.mRainAvoidance;
        mStairsAvoidance = copySection.mStairsAvoidance;
        mElevator = copySection.mElevator;
        mEscalator = copySection.mEscalator;
        mSpeed = copySection.mSpeed;
        mSpeedUnit = copySection.mSpeedUnit;
        if (mPriorityList != null) {
            // The copied priorities replace any entries this list already holds.
            final List<BicyclePriority> copied = new ArrayList<BicyclePriority>(copySection.mPriorityList);
            // Copying into a temporary list before clearing keeps the priorities intact when
            // copySection is this object; clearing first would empty the source before addAll.
            mPriorityList.clear();
            mPriorityList.addAll(copied);
        }
        mIndoorEnable = copySection.mIndoorEnable;
        mPedestrianType = copySection.mPedestrianType;
    }

    /**
     * コンストラクタになります.
     */
    public NTWalkSection() {
    }

    /**
     * コピーコンストラクタ.<br>
     * @param copySection コピーする対象のオブジェクト
     */
    public NTWalkSection(final NTWalkSection copySection) {
        // Field initializers have already run, so the copy overwrites the defaults, and the base
        // fields are copied as well.
        setSectionInfo(copySection);
    }

}
