/*
 * Holds four congestion line colour parameter sets, one for each pairing of day or night mode with
 * ordinary or express road. The one- and two-argument constructors fill the four slots by
 * repeating their arguments. createDefaultLineColor supplies a fixed palette with separate values
 * in every slot. Lookup by DayNightMode picks the day slot only for DAY and the night slot for
 * every other value, while the plain getters return one slot directly.
 */
package com.sysazo.components.map3.render.manager.trafficinfo;

import map.regulation.RoadRegulation.DayNightMode;

/**
 * 渋滞線色の表示設定クラス
 * <p>
 * <p>
 * 昼モード、夜モードごとに一般道路、高速道路の線の色設定を行う。
 */
public class NTTrafficCongestionLineColor {

    /**
     * {@link NTTrafficCongestionLineColor} クラスの作成処理.
     * <p>
     * 一般道路、高速道路の設定を昼夜モード共通で行う.
     */
    public NTTrafficCongestionLineColor(NTTrafficCongestionLineColorParam common) {
        // Passes the same instance to all four slots, so every mode and road kind share one
        // parameter object.
        this(common, common, common, common);
    }

    /**
     * {@link NTTrafficCongestionLineColor} クラスの作成処理.
     * <p>
     * 一般道路、高速道路ごとに設定を行い、昼夜モード共通で使用する
     */
    public NTTrafficCongestionLineColor(NTTrafficCongestionLineColorParam ordinary,
                                        NTTrafficCongestionLineColorParam express) {
        // Reuses the ordinary and express params for night, so night lookups return the same
        // objects as day lookups.
        this(ordinary, express, ordinary, express);
    }

    /**
     * {@link NTTrafficCongestionLineColor} クラスの作成処理.
     * <p>
     * 一般道路、高速道路の昼夜モードの設定をまとめて行う
     */
    public NTTrafficCongestionLineColor(
            NTTrafficCongestionLineColorParam day,
            NTTrafficCongestionLineColorParam express,
            NTTrafficCongestionLineColorParam nightDay,
            NTTrafficCongestionLineColorParam nightExpress
    ) {
        // The argument order is day ordinary, day express, night ordinary, night express, whatever
        // the parameter names suggest; each param is stored by reference and may be null.
        mDayOrdinaryLineColorParam = day;
        mDayExpressLineColorParam = express;
        mNightOrdinaryLineColorParam = nightDay;
        mNightExpressLineColorParam = nightExpress;
    }

    /**
     * デフォルトのパラメーターを作成
     */
    public static NTTrafficCongestionLineColor createDefaultLineColor() {
        NTTrafficCongestionLineColorParam dayOrdinary = new NTTrafficCongestionLineColorParam(
                0x961400,
                0xD22D2D,
                0xD77D41,
                0x419141,
                0xE3E3E3
        );

        NTTrafficCongestionLineColorParam nightOrdinary = new NTTrafficCongestionLineColorParam(
                0x960000,
                0xFF4646,
                0xFA9619,
                0x28733C,
                0x000000
        );

        NTTrafficCongestionLineColorParam dayExpress = new NTTrafficCongestionLineColorParam(
                0xA5230F,
                0xE13C3C,
                0xE68C50,
                0x4B9B4B,
                0xE3E3E3
        );

        NTTrafficCongestionLineColorParam nightExpress = new NTTrafficCongestionLineColorParam(
                0x960000,
                0xFF4646,
                0xFF9B1E,
                0x37824B,
                0x000000
        );
        // Night ordinary goes third, after day express, to match the four-argument constructor's
        // order.
        return new NTTrafficCongestionLineColor(dayOrdinary, dayExpress, nightOrdinary, nightExpress);
    }

    /**
     * Assigned only in the constructor; no setter replaces them later.
     */
    private NTTrafficCongestionLineColorParam mDayOrdinaryLineColorParam;
    private NTTrafficCongestionLineColorParam mDayExpressLineColorParam;
    private NTTrafficCongestionLineColorParam mNightOrdinaryLineColorParam;
    private NTTrafficCongestionLineColorParam mNightExpressLineColorParam;

    /**
     * 昼夜モードごとの一般道路のパラメーターを返す
     *
     * @param mode 昼夜モード
     */
    public NTTrafficCongestionLineColorParam getOrdinaryLineColorParam(DayNightMode mode) {
        // Only DAY selects the day slot; any other constant, and null, falls through to night. For
        // example, getOrdinaryLineColorParam(null) returns the night ordinary param.
        if (mode == DayNightMode.DAY) {
            return mDayOrdinaryLineColorParam;
        }
        return mNightOrdinaryLineColorParam;
    }

    /**
     * 昼夜モードごとの高速道路のパラメーターを返す
     *
     * @param mode 昼夜モード
     */
    public NTTrafficCongestionLineColorParam getExpressLineColorParam(DayNightMode mode) {
        // Same rule as the ordinary lookup: any value other than DAY, including null, yields the
        // night express param.
        if (mode == DayNightMode.DAY) {
            return mDayExpressLineColorParam;
        }
        return mNightExpressLineColorParam;
    }

    /**
     * 昼モードの一般道路のパラメーターを返す.
     *
     * @return {@link NTTrafficCongestionLineColorParam}
     */
    public NTTrafficCongestionLineColorParam getDayOrdinaryLineColorParam() {
        return mDayOrdinaryLineColorParam;
    }

    /**
     * 昼モードの高速道路のパラメーターを返す.
     *
     * @return {@link NTTrafficCongestionLineColorParam}
     */
    public NTTrafficCongestionLineColorParam getDayExpressLineColorParam() {
        return mDayExpressLineColorParam;
    }

    /**
     * 夜モードの一般道路のパラメーターを返す.
     *
     * @return {@link NTTrafficCongestionLineColorParam}
     */
    public NTTrafficCongestionLineColorParam getNightOrdinaryLineColorParam() {
        return mNightOrdinaryLineColorParam;
    }

    /**
     * 夜モードの高速道路のパラメーターを返す.
     *
     * @return {@link NTTrafficCongestionLineColorParam}
     */
    public NTTrafficCongestionLineColorParam getNightExpressLineColorParam() {
        return mNightExpressLineColorParam;
    }
}
