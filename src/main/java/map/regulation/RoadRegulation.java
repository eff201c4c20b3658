/*
 * Static helpers that turn a float value into a regulation level, code and offset through the
 * Displacement singleton, plus many nested enums used as constants for map display, traffic, roads
 * and weather. The helpers chain together: getRegulationOffset asks getRegulationLevel for a
 * level, steps one level down, and subtracts that level's code from getRegulationCode. Several
 * enums offer a linear fromValue or fromCode lookup. Depending on the enum, an unmatched input
 * yields null or a fallback constant such as UNKNOWN, NONE, LEVEL_NONE, TOP_LEFT or COVER_NONE.
 */
package map.regulation;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

/**
 * Holds no instance state: every method is static and every member type is nested, so nothing here
 * needs an instance.
 */
public class RoadRegulation {

    /**
     * 値から、その値のレベルの前のレベルのコード値を引いた差を取得<br>
     *
     * @param value 値
     * @return 差（レベルが0の場合は0）
     */
    public static int getRegulationOffset(float value) {
        // The value is truncated twice, here and again in getRegulationLevel, so only its integer
        // part picks the level; for example 13.5 becomes 13, which is level 2.
        int level = getRegulationLevel((int) value);
        // Level 0 covers values from 8 up to but not including 10; it has no offset and returns 0
        // directly.
        if (level == 0) {
            return 0;
        }
        // Stepping down one level makes the lower level's code the base, and the subtraction uses
        // the untruncated float. For example, 13.5 gives level 1, code 10, and (int)(13.5 - 10) =
        // 3. A value of 20 gives level 3, code 15, offset 5. At level -3 the step gives -4, whose
        // code is 0, so 0.5 yields 0.
        level--;
        return (int) (value - getRegulationCode(level));
    }

    /**
     * Truncates before calling Displacement, which gets a whole-number float and truncates again;
     * an integer part outside 0 to 24 comes back as level 3.
     */
    public static int getRegulationLevel(float value) {
        return Displacement.getInstance().getRegulationLevel((int) value);
    }

    /**
     * Passes the level through unchanged, so levels outside -3 to 4 come back as 0 or 17, as
     * Displacement decides.
     */
    public static int getRegulationCode(int level) {
        return Displacement.getInstance().getRegulationCode(level);
    }

    /**
     * 19を超える分を取得<br>
     * 19以下の場合は2を返す<br>
     */
    public static int getUpperOffset(float value) {
        // Values up to and including 19 return the fixed 2, while larger values return the
        // truncated excess. So 19.5 gives 0, and 21.7 gives 2, the same result as 19.0.
        if (19.0F >= value) {
            return 2;
        }
        return (int) value - 19;
    }

    /**
     * 曜日<br>
     */
    public enum DayOfWeek {
        /**
         * The numbers match java.util.Calendar's DAY_OF_WEEK constants, with SUNDAY as 1 and
         * SATURDAY as 7, which fromDate depends on.
         */
        SUNDAY(1),
        MONDAY(2),
        TUESDAY(3),
        WEDNESDAY(4),
        THURSDAY(5),
        FRIDAY(6),
        SATURDAY(7);

        public final int value;

        private DayOfWeek(int value) {
            this.value = value;
        }

        /**
         * {@link Calendar#DAY_OF_WEEK}の値から曜日を取得<br>
         *
         * @param value 値
         * @return DayOfWeek
         */
        public static DayOfWeek fromValue(int value) {
            // Linear scan over the seven constants; any value outside 1 to 7 returns null, so a
            // result needs a null check before use.
            for (DayOfWeek day : values()) {
                if (value == day.value) {
                    return day;
                }
            }
            return null;
        }

        /**
         * 日付から曜日を取得<br>
         *
         * @param date 日付
         * @return DayOfWeek
         */
        public static DayOfWeek fromDate(Date date) {
            // Calendar.getInstance() uses the default time zone, so the weekday is that of the
            // date in that zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return fromValue(calendar.get(Calendar.DAY_OF_WEEK));
        }
    }

    /**
     * 名前付きのバイトデータ<br>
     */
    public static class NamedData {
        /**
         * Both fields are set once in the constructor. The array reference is stored as passed,
         * and getData returns that same array, so changes made through either reference are
         * shared.
         */
        private final String name;
        private final byte[] data;

        public NamedData(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 規制タイプ
     *
     */
    public enum RestrictionType {

        /**
         * 通行止め
         */
        CLOSED(1),
        /**
         * 進入禁止
         */
        NO_ENTRY(2),
        /**
         * 高さ制限
         */
        HEIGHT(3),
        /**
         * 幅制限
         */
        WIDTH(4),
        /**
         * 重量制限
         */
        WEIGHT(5),
        /**
         * 危険物積載車通行止め
         */
        DANGEROUS_OBJECTS(6),

        /**
         * The lone semicolon ends the constant list before the field and constructor declarations.
         */
        ;
        public final int value;

        private RestrictionType(int value) {
            this.value = value;
        }

        /**
         * 連携用の値から規制種類を取得<br>
         * 
         * @param value
         * @return RestrictionType
         */
        public static RestrictionType fromValue(int value) {
            // Returns null for any value other than 1 to 6, for example 0 or 7.
            for (RestrictionType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * 排気量区分<br>
     */
    public enum EngineDisplacement {
        /**
         * Each code is a numeric string; no lookup from a code string back to a constant is
         * defined here.
         */
        LESS_50CC("49"),
        LESS_125CC("124"),
        LESS_250CC("249"),
        LESS_400CC("399"),
        ABOVE_400CC("400");

        public final String code;

        private EngineDisplacement(String code) {
            this.code = code;
        }
    }

    /**
     * 休日の扱い<br>
     */
    public enum HolidayMode {
        EXCLUDE_HOLIDAYS(0),
        INCLUDE_HOLIDAYS(1),
        IGNORE_HOLIDAYS(2);

        public final int value;

        private HolidayMode(int value) {
            this.value = value;
        }

        /**
         * Only 0, 1 and 2 match; any other value, including a negative one, returns null.
         */
        public static HolidayMode fromValue(int value) {
            for (HolidayMode mode : values()) {
                if (value == mode.value) {
                    return mode;
                }
            }
            return null;
        }
    }

    /**
     * 更新タイマーのアクション（時間単位）<br>
     */
    public enum HourlyUpdateTimerInterval {
        INTERVAL_HOUR("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_HOUR");

        /**
         * The field is public and not final, so an assignment anywhere changes the action for
         * every user of this shared constant.
         */
        public String action;

        private HourlyUpdateTimerInterval(String action) {
            this.action = action;
        }
    }

    /**
     * 二輪車向けの規制タイプ<br>
     */
    public enum MotorcycleRegulationType {
        /**
         * The values are sparse (1, 32, 34), so they cannot stand in for ordinal() or be used as
         * array indexes.
         */
        CLOSED(1),
        TANDEM_REGULATION(32),
        DISPLACEMENT_REGULATION(34);

        public final int value;

        private MotorcycleRegulationType(int value) {
            this.value = value;
        }

        /**
         * Any value other than 1, 32 or 34 returns null.
         */
        public static MotorcycleRegulationType fromValue(int value) {
            for (MotorcycleRegulationType type : values()) {
                if (value == type.value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 通行止めの種類<br>
     */
    public enum ClosureType {
        WINTER_CLOSED("winter"),
        DISASTER_CLOSED("disaster"),
        BIKE_CLOSED("bike");

        public final String code;

        private ClosureType(String code) {
            this.code = code;
        }

        /**
         * Null or empty input returns null before the loop, because TextUtils.isEmpty treats both
         * as empty.
         */
        public static ClosureType fromCode(String code) {
            if (TextUtils.isEmpty(code)) {
                return null;
            }
            for (ClosureType type : values()) {
                // TextUtils.equals is an exact, case-sensitive match, so "Winter" finds nothing
                // and the method returns null.
                if (TextUtils.equals(code, type.code)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 進行方向<br>
     */
    public enum TrafficDirection {
        UNKNOWN(0),
        UP(1),
        DOWN(2),
        INSIDE(3),
        OUTSIDE(4),
        TO_EAST(5),
        TO_WEST(6),
        TO_SOUTH(7),
        TO_NORTH(8);

        public final int value;

        private TrafficDirection(int value) {
            this.value = value;
        }

        /**
         * 値から方向を取得<br>
         * 該当しない場合は{@link #UNKNOWN}<br>
         */
        public static TrafficDirection fromValue(int value) {
            // Never returns null: unmatched values such as 9 or -1 give UNKNOWN, the same result
            // as 0.
            for (TrafficDirection direction : values()) {
                if (value == direction.value) {
                    return direction;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * 交通規制の種類<br>
     */
    public enum TrafficRegulationType {
        ROAD_CLOSED("closed"),
        NO_ENTRY("no_entry"),
        ENTRY_RAMP_CLOSED("entry_closed"),
        ENTRY_RAMP_RESTRICTED("entry_restricted"),
        ROAD_CLOSE_LARGE_SIZE_CAR("large_car_closed"),
        CHAIN("chain"),
        ONE_WAY_ALTERNATE("one_way_alternate"),
        TWO_WAY_TRAFFIC("two_way_traffic"),
        LANE_REGULATION("lane"),
        ACCIDENT("accident"),
        DISABLED_VEHICLE("disabled_vehicle"),
        CONSTRUCTION_SITE("construction"),
        WORK_OPERATION("work"),
        ICE_ROAD("ice_road"),
        TRAFFIC_OBSTACLE("obstacle");

        public final String code;

        private TrafficRegulationType(String code) {
            this.code = code;
        }

        /**
         * Follows the same rules as ClosureType.fromCode: null or empty input gives null, and a
         * code must match exactly, including case.
         */
        public static TrafficRegulationType fromCode(String code) {
            if (TextUtils.isEmpty(code)) {
                return null;
            }
            for (TrafficRegulationType type : values()) {
                if (TextUtils.equals(code, type.code)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * 更新タイマーのアクション<br>
     */
    public enum UpdateTimerInterval {
        INTERVAL_1_MIN("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_1_MIN"),
        INTERVAL_3_MIN("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_3_MIN"),
        INTERVAL_5_MIN("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_5_MIN"),
        INTERVAL_10_MIN("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_10_MIN"),
        INTERVAL_DATE("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_DATE");

        /**
         * As in HourlyUpdateTimerInterval, this field can be reassigned, and the change is seen by
         * every user of the constant.
         */
        public String action;

        private UpdateTimerInterval(String action) {
            this.action = action;
        }
    }

    /**
     * 渋滞状況<br>
     */
    public enum CongestionState {
        UNKNOWN,
        FINE,
        JAM,
        CONGESTION,
        SUPER_CONGESTION;

        /**
         * 値から渋滞状況を取得<br>
         * 2つ目の引数は使われない<br>
         */
        public static CongestionState fromValue(int value, int ignored) {
            // Only 1, 2 and 3 map to named states; everything else, including 0 and 4, is UNKNOWN,
            // and SUPER_CONGESTION is never returned here.
            if (value == 3) {
                return CONGESTION;
            }
            if (value == 2) {
                return JAM;
            }
            if (value == 1) {
                return FINE;
            }
            return UNKNOWN;
        }
    }

    /**
     * 道路種別<br>
     */
    public enum RoadClass {
        EXPRESS,
        NATIONAL,
        MAJOR_LOCAL,
        PREFECTURE,
        MINOR,
        UNKNOWN;

        public static RoadClass fromCode(int code) {
            // The guard sends 0, 8 and any code from 10 up to UNKNOWN. The rest fall through the
            // <= chain: 1 and 2 give EXPRESS, 3 NATIONAL, 4 and 5 MAJOR_LOCAL, 6 PREFECTURE, and 7
            // and 9 MINOR. Negative codes pass the guard and so return EXPRESS.
            if (code != 0 && code != 8 && code < 10) {
                if (code <= 2) {
                    return EXPRESS;
                }
                if (code <= 3) {
                    return NATIONAL;
                }
                if (code <= 5) {
                    return MAJOR_LOCAL;
                }
                if (code <= 6) {
                    return PREFECTURE;
                }
                return MINOR;
            }
            return UNKNOWN;
        }
    }

    /**
     * 一般道・高速道の区分<br>
     */
    public enum RoadCategory {
        ORDINARY,
        EXPRESS;

        public static RoadCategory fromCode(int code) {
            // Only codes 1 and 2 are EXPRESS, the same range RoadClass.fromCode treats as EXPRESS;
            // 0, negatives and all other codes are ORDINARY. A negative code is therefore EXPRESS
            // in RoadClass but ORDINARY here.
            if (code > 0 && code <= 2) {
                return EXPRESS;
            }
            return ORDINARY;
        }
    }

    /**
     * バスレーンの種類<br>
     */
    public enum BusType {
        /**
         * シャトルバス用のバスレーン
         */
        SHUTTLE_BUS("shuttle_bus"),
        /**
         * 市内・近郊線用のバスレーン
         */
        LOCAL_BUS("local_bus"),
        /**
         * 高速・山岳線用のバスレーン
         */
        HIGHWAY_BUS("highway_bus"),
        /**
         * その他のバスレーン
         */
        OTHER_BUS("other_bus"),
        /**
         * 特殊のバスレーン
         */
        SPECIAL_BUS("special_bus"),
        /**
         * 接触のバスレーン
         */
        CONTACT_BUS("contact_bus"),;

        /**
         * Holds the lowercase string form of each lane kind; no reverse lookup from a string is
         * defined here.
         */
        public final String code;

        private BusType(String code) {
            this.code = code;
        }
    }

    /**
     * 2次元的な位置関係<br>
     */
    public enum RelativePosition {
        /**
         * 左にある
         */
        LEFT_OF,
        /**
         * 右にある
         */
        RIGHT_OF,
        /**
         * 上にある
         */
        ABOVE,
        /**
         * 下にある
         */
        BELOW,
        /**
         * 重なっている
         */
        OVER
    }

    /**
     * 表示状態<br>
     *
     */
    public enum Visibility {
        /**
         * 可視
         */
        VISIBLE,
        /**
         * 不可視
         */
        INVISIBLE,
        /**
         * 半透明
         */
        TRANCELUCENT,
    }

    /**
     * オーバーラップモード<br>
     * 
     */
    public enum OverlapMode {
        /**
         * オーバーラップなし
         */
        NONE(0),
        /**
         * 通常オーバーラップ<br>
         * 重なるアイテムは全て表示しない
         */
        OVERLAP(1),
        /**
         * 柔軟なオーバーラップ<br>
         * 重要度の高いアイテムは表示する
         */
        FLEXIBLE_OVERLAP(2),;

        /**
         * Each number equals the constant's ordinal (0, 1, 2) but is stored on its own, so
         * reordering the constants would not change it.
         */
        public final int value;

        private OverlapMode(int value) {
            this.value = value;
        }
    }

    /**
     * ルート状態
     *
     */
    public enum RouteState {

        /**
         * デフォルトの状態を表し、 ルート形状と現在位置マーカとの関係性を保有しない。
         */
        DEFAULT,
        /**
         * 現在位置マーカがルート形状の上に正常に位置合わせが出来る状態を表す。
         */
        ALONG_ROUTE,
        /**
         * 現在位置マーカがルート形状から外れている状態を表す。
         */
        OFF_ROUTE
    }

    /**
     * ビットマップのオーバーラップ状態<br>
     *
     */
    public enum OverlapState {
        /**
         * いずれのビットマップともオーバーラップしていない
         */
        NONE,
        /**
         * 他のビットマップとオーバーラップしている
         */
        OVERLAP,
        /**
         * 他のビットマップとオーバーラップし、
         * 自身または相手の説明文が重なっている
         */
        OVERLAP_WITH_ANNOTATION,
    }

    /**
     * ルートスタイル<br>
     *
     */
    public enum RouteStyle {
        /**
         * 初期状態の見た目
         */
        DEFAULT,
        /**
         * バナーに収まるような見た目
         */
        FIT
    }

    /**
     * インフォマイズの情報ソース<br>
     *
     */
    public enum InfoSource {
        /**
         * VICS
         */
        VICS("vics"),
        /**
         * プローブ
         */
        PROBE("probe"),;

        private InfoSource(String code) {
        }
    }

    /**
     * インフォマイズの情報ソースフィルタ<br>
     *
     */
    public enum InfoSourceFilter {
        /**
         * プローブを除く<br>
         * VICSのみを表示する
         */
        VICS,
        /**
         * VICSを除く<br>
         * プローブのみを表示する
         */
        PROBE,
        /**
         * フィルタしない<br>
         * 全てのインフォマイズを表示する
         */
        ALL,
        /**
         * 全てのインフォマイズを表示しない
         */
        NONE
    }

    /**
     * ルート表示とオーバーレイ表示についての描画順の種別<br>
     * ルートを上にオーバーレイを下に、あるいはその逆の順序で表示する。<br>
     *
     */
    public enum LayerOrder {
        /**
         * ルート線の上で表示<br>
         * ルート線に被るようにオーバーレイを表示する。
         */
        OVER_ROUTE_LAYER,
        /**
         * ルート線の下で表示<br>
         * ルート線がオーバーレイの上に表示される。
         */
        UNDER_ROUTE_LAYER;
    }

    /**
     * インフォマイズの情報ソース<br>
     * 
     * @deprecated 廃止予定
     *
     */
    @Deprecated
    public enum LegacyInfoSource {
        /**
         * VICS
         */
        VICS,
        /**
         * プローブ
         */
        PROBE,
    }

    /**
     * インフォマイズの情報ソースフィルタ<br>
     * 
     * @deprecated 廃止予定
     *
     */
    @Deprecated
    public enum LegacyInfoSourceFilter {
        /**
         * プローブを除く<br>
         * VICSのみを表示する
         */
        VICS,
        /**
         * VICSを除く<br>
         * プローブのみを表示する
         */
        PROBE,
        /**
         * フィルタしない<br>
         * 全てのインフォマイズを表示する。
         */
        ALL,
        /**
         * 全てのインフォマイズを表示しない
         */
        NONE
    }

    /**
     * 天気情報の表示項目
     */
    public enum WeatherItem {
        /**
         * 天気情報
         */
        WEATHER,
        /**
         * 気温
         */
        TEMPERATURE,
        /**
         * 風向
         */
        WIND_DIRECTION
    }

    /**
     * 積雪深の指定範囲
     */
    public enum SnowCoverDepth {
        /** 1 ～  2 m */
        COVER_200CM(200),
        /** 50 ～  1 m */
        COVER_100CM(100),
        /** 20～ 50 cm*/
        COVER_50CM(50),
        /** 5 ～ 20 cm */
        COVER_20CM(20),
        /** 3 ～  5 cm */
        COVER_5CM(5),
        /** 1 ～  3 cm */
        COVER_3CM(3),
        /**    ～  1 cm */
        COVER_1CM(1),
        /**   0 cm（積雪なし）*/
        COVER_NONE(0);

        /**
         * Built by an anonymous LinkedList subclass whose initializer calls addFirst for each
         * constant in declaration order. This reverses the order, so the list runs from COVER_NONE
         * (0) up to COVER_200CM (200). Enum constants are created before static fields, so
         * values() is ready when this runs. The list is public and mutable, so edits affect every
         * reader.
         */
        public static final Collection<SnowCoverDepth> ALL_DEPTHS = new LinkedList<SnowCoverDepth>() {
            {
                for (final SnowCoverDepth depth : SnowCoverDepth.values()) {
                    addFirst(depth);
                }
            }
        };
        /**
         * Depth in centimetres: the lowest input depth that fromDepth maps to this constant. Set
         * only by the constructor and read through getDepth.
         */
        private int depth;

        private SnowCoverDepth(int depth) {
            this.depth = depth;
        }

        /**
         * 積雪深(cm)から列挙値を取得<br>
         *
         * @param depth
         * @return 積雪深を表す列挙値
         */
        public static SnowCoverDepth fromDepth(int depth) {
            // values() runs in declaration order, largest depth first, so the first constant whose
            // depth is at most the input wins: 30 gives COVER_20CM, 4 gives COVER_3CM, and 250
            // gives COVER_200CM. Only negative input falls through the loop, since 0 already
            // matches COVER_NONE inside it.
            for (final SnowCoverDepth snowDepth : values()) {
                if (snowDepth.getDepth() <= depth) {
                    return snowDepth;
                }
            }
            // 該当する項目が無い場合
            return SnowCoverDepth.COVER_NONE;
        }

        /**
         * Depth 値を返す
         *
         * @return cm
         */
        public int getDepth() {
            return depth;
        }
    }

    /**
     * 天気予報データで取得可能な期間<br>
     */
    public enum ForecastRange {
        /** 3日間 */
        THREE_DAYS,
        /** 5日間 */
        FIVE_DAYS,
    }

    /**
     * 台風の種類
     */
    public enum CycloneType {
        /** 台風 */
        TYPHOON,
        /** 熱帯低気圧 */
        TROPICAL_DEPRESSION,
        /** ハリケーン */
        HURRICANE,
        /** 温帯低気圧 */
        EXTRA_TROPICAL_CYCLONE,
        /** 台風種別な無しの場合 */
        NONE;

        /**
         * コード値から列挙タイプを取得する<br>
         *
         * @param code コード値
         * @return 台風の種別
         */
        public static CycloneType fromCode(final int code) {
            // Codes 1 and 3 both map to TROPICAL_DEPRESSION; any code outside 0 to 4, such as -1
            // or 5, gives NONE rather than null.
            switch (code) {
                case 0 :
                    return TYPHOON;
                case 1 :
                case 3 :
                    return TROPICAL_DEPRESSION;
                case 2 :
                    return HURRICANE;
                case 4 :
                    return EXTRA_TROPICAL_CYCLONE;
                default :
                    return NONE;
            }
        }
    }

    /**
     * 交通規制レベル
     */
    public enum Level {
        /**
         * Each constant's number equals its ordinal plus one; no lookup from a number back to a
         * Level is defined here.
         */
        LEVEL_1(1),
        LEVEL_2(2),
        LEVEL_3(3),
        LEVEL_4(4),
        LEVEL_5(5),
        LEVEL_6(6);

        private int level;

        private Level(final int level) {
            this.level = level;
        }

        /**
         * レベルの値を返す<br>
         *
         * @return レベルの値
         */
        public int getLevel() {
            return level;
        }
    }

    /**
     * 基準時間からのオフセット<br>
     */
    public enum TimeOffset {
        /** 1時間前:  -60分*/
        ONE_HOUR_BEFORE(-60 * 60 * 1000),
        /** 50分前:   -50分*/
        FIFTY_MINUTES_BEFORE(-50 * 60 * 1000),
        /** 40分前:   -40分*/
        FORTY_MINUTES_BEFORE(-40 * 60 * 1000),
        /** 30分前:   -30分*/
        THIRTY_MINUTES_BEFORE(-30 * 60 * 1000),
        /** 20分前:   -20分*/
        TWENTY_MINUTES_BEFORE(-20 * 60 * 1000),
        /** 10分前:   -10分*/
        TEN_MINUTES_BEFORE(-10 * 60 * 1000),
        /** 現在: 0分*/
        CURRENT_TIME(0),
        /** 10分後:  +10分*/
        TEN_MINUTES_AFTER(10 * 60 * 1000),
        /** 20分後:   20分*/
        TWENTY_MINUTES_AFTER(20 * 60 * 1000),
        /** 30分後:   30分*/
        THIRTY_MINUTES_AFTER(30 * 60 * 1000),
        /** 40分後:   40分*/
        FORTY_MINUTES_AFTER(40 * 60 * 1000),
        /** 50分後:   50分*/
        FIFTY_MINUTES_AFTER(50 * 60 * 1000),
        /** 1時間後:  60分*/
        ONE_HOUR_AFTER(1 * 60 * 60 * 1000),
        /** ２時間後:  2 * 60分*/
        TWO_HOUR_AFTER(2 * 60 * 60 * 1000),
        /** ３時間後:  3 * 60分*/
        THREE_HOUR_AFTER(3 * 60 * 60 * 1000),
        /** 4時間後:  4 * 60分*/
        FOUR_HOUR_AFTER(4 * 60 * 60 * 1000),
        /** ５時間後:  5 * 60分*/
        FIVE_HOUR_AFTER(5 * 60 * 60 * 1000),
        /** 6時間後:  6 * 60分*/
        SIX_HOUR_AFTER(6 * 60 * 60 * 1000);

        private TimeOffset(final int offsetTime) {
        }
    }

    /**
     * 渋滞度
     */
    public enum TrafficLevel {

        LEVEL_NONE(0),
        LEVEL_1(1),
        LEVEL_2(2),
        LEVEL_3(3),
        LEVEL_4(4),
        LEVEL_5(5),
        LEVEL_6(6),
        LEVEL_7(7),
        LEVEL_8(8),
        LEVEL_9(9),;

        /**
         * Assigns the level field declared at the bottom of the enum; Java allows a field to be
         * declared after a constructor that uses it.
         */
        private TrafficLevel(final int level) {
            this.level = level;
        }

        /**
         * 渋滞タイプをコード値から取得<br>
         *
         * @param value コード値
         * @return 渋滞タイプ列挙値
         */
        public static TrafficLevel fromValue(final int value) {
            // Scans in declaration order: values 0 to 9 match their constant, and any other value,
            // such as 10 or -1, falls back to LEVEL_NONE, the same result as 0.
            for (final TrafficLevel level : values()) {
                if (level.getLevel() == value) {
                    return level;
                }
            }

            return LEVEL_NONE;
        }

        /**
         * 渋滞レベルの値を取得<br>
         *
         * @return 渋滞レベルの値
         */
        public int getLevel() {
            return level;
        }

        private int level;
    }

    /**
     * 燃料種別
     */
    @Deprecated
    public enum FuelType {
        /** 設定なし*/
        NONE,
        /** レギュラー*/ 
        REGULAR,
        /** ハイオク（プレミアム）*/
        PREMIUM,
        /** 軽油 */
        DIESEL  
    }

    /**
     * Shares constant names with TouchFocusMode, but the two are separate types, so
     * MapCenterMode.TOUCH_FOCUS never equals TouchFocusMode.TOUCH_FOCUS.
     */
    public enum MapCenterMode {
        /** 地図中心固定 */
        MAP_CENTER,
        /** タッチ位置中心固定 */
        TOUCH_FOCUS
    }

    public enum TouchFocusMode {
        /** 地図中心固定 */
        MAP_CENTER,
        /** タッチ位置中心可動 */
        TOUCH_FOCUS,
        /** タッチ位置中心固定 */
        TOUCH_FOCUS_CENTERFING
    }

    public enum FollowMode {
        /** 非追随 */
        NONE,

        /**
         * 追随
         */
        FOLLOW,

        /**
         * 追随（進行方向を上に固定）
         */
        FOLLOW_HEADINGUP,

        /**
         * 追随（北を上に固定）
         */
        FOLLOW_NORTHING,
    }

    /**
     * 配置種別<br>
     */
    public enum Alignment {

        /**
         * The values run row by row across a 3 by 3 grid, so row = (value - 1) / 3 and column =
         * (value - 1) % 3. For example, 6 is row 1, column 2, which is RIGHT.
         */
        TOP_LEFT(1),
        TOP(2),
        TOP_RIGHT(3),

        LEFT(4),
        CENTER(5),
        RIGHT(6),

        BOTTOM_LEFT(7),
        BOTTOM(8),
        BOTTOM_RIGHT(9),
        ;

        private Alignment(final int value) {
        }

        /**
         * Maps 1 to 9 to their constants; any other value, such as 0 or 10, returns TOP_LEFT, so a
         * TOP_LEFT result does not prove the input was 1.
         */
        public static Alignment fromValue(final int value) {
            switch (value) {
                case 1 :
                    return TOP_LEFT;
                case 2 :
                    return TOP;
                case 3 :
                    return TOP_RIGHT;
                case 4 :
                    return LEFT;
                case 5 :
                    return CENTER;
                case 6 :
                    return RIGHT;
                case 7 :
                    return BOTTOM_LEFT;
                case 8 :
                    return BOTTOM;
                case 9 :
                    return BOTTOM_RIGHT;
                default :
                    return TOP_LEFT;
            }
        }
    }

    /**
     * クリア表示状態<br>
     */
    public enum ClearState {
        /** 全てクリア*/
        ALL_CLEAR,
        /** １つずつクリア*/
        STEP_BY_STEP,
    }

    /**
     * 地図モード指定値
     * 
     */
    public enum MapMode {
        /**
         * 通常の地図表示
         */
        NORMAL(0),
        /**
         * 一般道のクローズアップ地図表示
         */
        INTERSECTION_ORDINARY(1),
        /**
         * 高速道路のクローズアップ地図表示
         */
        INTERSECTION_EXPRESS(2),
        /**
         * 屋内図の地図表示
         */
        INDOOR_MAP(3),
        /**
         * 渋滞解析地図
         */
        TRAFFIC_INFO(4),
        /**
         * ルートカスタマイズ用地図
         */
        ROUTE_CUSTOMIZE(5),;

        /**
         * Each number equals the constant's ordinal, from NORMAL 0 up to ROUTE_CUSTOMIZE 5. The
         * field is package-private and not final, so code in this package can change it for every
         * user.
         */
        int zoomLevel = 0;

        private MapMode(final int zoomLevel) {
            this.zoomLevel = zoomLevel;
        }

        /**
         * 切り替えるズームレベルを取得
         * 
         * @return ズームレベル
         */
        public int getZoomLevel() {
            return zoomLevel;
        }
    }

    public enum DayNightMode {

        /**
         * 昼間
         */
        DAY(0),
        /**
         * 夜間
         */
        NIGHT(16),
        /**
         * 自動判定
         */
        AUTOMATIC(32);

        /**
         * getValue returns 0, 16 or 32; like MapMode's field, this one is package-private and not
         * final.
         */
        int value = 0;

        private DayNightMode(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * マップスタイル<br>
     *
     */
    public enum MapStyle {
        /**
         * デフォルトの地図
         */
        DEFAULT,
        /**
         * 街並みを探索しやすい地図<br>
         */
        TOWN
    }

    /**
     * マップタイプ<br>
     */
    public enum MapType {
        /**
         * 通常地図
         */
        NORMAL,
        /**
         * 航空写真地図
         */
        SATELLITE,
    }

    /**
     * 距離長の単位
     */
    public enum DistanceUnit {

        /** 単位：度　*/
        DEGREE("degree"),

        /** 単位：ミリ秒　*/
        MILLI_SEC("millisec");

        /**
         * Stores the parameter string, "degree" or "millisec", that getLabel returns; the label
         * field is declared after getLabel, which Java permits.
         */
        private DistanceUnit(String label) {
            this.label = label;
        }

        /**
         * パラメータ設定用の文字列取得<br>
         * 
         * @return パラメータ設定用文字列
         */
        public String getLabel() {
            return label;
        }

        String label;
    }

    /**
     * 座標系種別
     */
    public enum CoordinateSystem {
        /** 世界測地系*/
        WGS84,
        /** 日本測地系*/
        TOKYO
    }

    /**
     * マップ用SurfaceViewがTextureViewで実装されているか否か。
     *
     */
    public enum RenderMode {
        /* SurfaceViewでの実装 */
        SURFACE,
        /* TextureViewでの実装 */
        TEXTURE
    }

}
