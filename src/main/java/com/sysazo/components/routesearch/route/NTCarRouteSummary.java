/*
 * Holds the summary of a car route: the search settings (depth, jam avoidance, byway use), the
 * toll total with per-road and ETC breakdowns, the fuel amount, and byway comparison sections. The
 * SerializedName annotations give the JSON keys Gson uses, so the nested detail and section types
 * are filled from the same JSON object as the summary. Callers can also fill the summary through
 * the setters and addChargeDetail. getIdentifier packs the priority and the three search settings
 * into a CarSearchIdentifier, so summaries searched under identical conditions compare equal.
 */
package com.sysazo.components.routesearch.route;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.routesearch.search.TravelMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自動車経路探索の結果リンク群に対して各種サマリ情報を保持するクラス.
 */
@SuppressLint("ParcelCreator")
public class NTCarRouteSummary extends NTRouteSummary {

    private static final String TAG = NTCarRouteSummary.class.getSimpleName();

    /**
     * 自動車経路探索に対する条件で比較するための識別子クラス.
     */
    public static final class CarSearchIdentifier extends RouteSearchIdentifier {

        /**
         * JSON key names for the identifier's own fields; the priority comes from the base class.
         */
        @SerializedName("Depth")
        private final int mDepth;

        @SerializedName("JamAvoidance")
        private final int mJamAvoidance;

        @SerializedName("EnableByway")
        private final int mEnableByway;

        /**
         * Package-private, so identifiers are made through getIdentifier rather than by outside
         * callers.
         */
        CarSearchIdentifier(int priority, int depth, int jamAvoidance, int enableByway) {
            super(priority);
            mDepth = depth;
            mJamAvoidance = jamAvoidance;
            mEnableByway = enableByway;
        }

        /**
         * 探索距離.
         *
         * @return 自動車経路探索における探索距離
         */
        public int getDepth() {
            return mDepth;
        }

        /**
         * 渋滞回避設定.
         *
         * @return 渋滞回避設定
         */
        public int getJamAvoidance() {
            return mJamAvoidance;
        }

        /**
         * 抜け道利用設定.
         *
         * @return 抜け道利用設定
         */
        public int getEnableByway() {
            return mEnableByway;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 17;
            // Fields are folded in a fixed order. For priority 1 and all other fields 0, the steps
            // give 528, then 16368, then 507408, then 15729648.
            result = prime * result + mPriority;
            result = prime * result + mDepth;
            result = prime * result + mJamAvoidance;
            result = prime * result + mEnableByway;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality checks the same four fields as hashCode, so identifiers that are equal also
            // hash alike.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CarSearchIdentifier)) {
                return false;
            }
            CarSearchIdentifier other = (CarSearchIdentifier) obj;
            if (mPriority != other.mPriority) {
                return false;
            }
            if (mDepth != other.mDepth) {
                return false;
            }
            if (mJamAvoidance != other.mJamAvoidance) {
                return false;
            }
            if (mEnableByway != other.mEnableByway) {
                return false;
            }
            return true;
        }
    }

    /**
     * 通行料金詳細.
     */
    public class ChargeDetail {

        /**
         * Defaults apply for any key missing from the JSON: an empty name, a zero charge and no
         * ETC list.
         */
        @SerializedName("Road")
        private String mName = "";
        @SerializedName("Sum")
        private int mCharge = 0;
        @SerializedName("EtcDetail")
        private List<EtcDetail> mEtcDetails = null;

        /**
         * Used by addChargeDetail. The ETC list stays null until addEtcDetail creates it.
         */
        private ChargeDetail(String name, int charge) {
            mName = name;
            mCharge = charge;
        }

        ChargeDetail(String name, String tollType, int charge,
                     List<EtcDetail> etcDetails) {
            mName = name;
            mCharge = charge;
            mEtcDetails = etcDetails;
        }

        ChargeDetail() {
        }

        /**
         * ETC料金を追加する.
         *
         * @param tollType ETCの交通種別を表す文字列
         * @param toll     ETC料金
         */
        public void addEtcDetail(String tollType, int toll) {
            // The list is created lazily, so getEtcDetails returns null until the first ETC entry
            // is added or a list is set.
            if (mEtcDetails == null) {
                mEtcDetails = new ArrayList<>();
            }
            mEtcDetails.add(new EtcDetail(tollType, toll));
        }

        /**
         * 通過した有料道路名を取得する.
         */
        public String getName() {
            return mName;
        }

        /**
         * 通行料金を取得する.
         */
        public int getCharge() {
            return mCharge;
        }

        /**
         * ETC料金リストを取得する.
         */
        public List<EtcDetail> getEtcDetails() {
            // Returns the stored list itself, not a copy, so changes by the caller show up in this
            // detail.
            return mEtcDetails;
        }

        /**
         * ETC料金をセットする.
         */
        public void setEtcDetails(List<EtcDetail> etcDetails) {
            mEtcDetails = etcDetails;
        }
    }

    /**
     * ETC料金詳細.
     */
    public static class EtcDetail {

        @SerializedName("TollType")
        private String mTollType = "";
        @SerializedName("Sum")
        private int mCharge = 0;

        EtcDetail(String tollType, int charge) {
            mTollType = tollType;
            mCharge = charge;
        }

        EtcDetail() {
        }

        public int getCharge() {
            return mCharge;
        }

        public String getTollType() {
            return mTollType;
        }
    }

    /**
     * A range of link indices within one sub-route, plus its transit time. There are no setters;
     * the values are written by Gson from the keys shown.
     */
    public static class PathSection {
        @SerializedName("BeginLink")
        private int mBeginLinkIndex;
        @SerializedName("EndLink")
        private int mEndLinkIndex;
        @SerializedName("SubRouteIndex")
        private int mSubRouteIndex;
        @SerializedName("TransitTime")
        private int mTransitTime;

        public int getBeginLinkIndex() {
            return mBeginLinkIndex;
        }

        public int getEndLinkIndex() {
            return mEndLinkIndex;
        }

        public int getSubRouteIndex() {
            return mSubRouteIndex;
        }

        public int getTransitTime() {
            return mTransitTime;
        }
    }

    /**
     * Pairs a section of the base route with a byway section, read from the JSON keys Base and
     * Byway.
     */
    public static class BywayDiffPathSection {
        @SerializedName("Base")
        private PathSection mBaseSection;
        @SerializedName("Byway")
        private PathSection mBywaySection;

        public PathSection getBaseSection() {
            return mBaseSection;
        }

        public PathSection getBywaySection() {
            return mBywaySection;
        }
    }

    @SerializedName("Byways")
    private List<BywayDiffPathSection> mBywayDiffPathSectionList;
    @SerializedName("Depth")
    private int mDepth; // 探索距離
    @SerializedName("EnableByway")
    private int mEnableByway; // 抜け道利用
    @SerializedName("JamAvoidance")
    private int mJamAvoidance; // 渋滞回避
    /**
     * The toll list is final and created here, so addChargeDetail and clearChargeDetailList always
     * act on the same list. The toll total and fuel below start at -1; getCharge and getGasoline
     * return -1 until a setter or the JSON assigns them.
     */
    @SerializedName("TollsDetail")
    private final List<ChargeDetail> mChargeDetailList = new ArrayList<>();
    // 通行料
    @SerializedName("Tolls")
    private int mCharge = -1;
    // 給油量
    @SerializedName("Fuel")
    private double mGasoline = -1;

    public NTCarRouteSummary(CreateFrom createFrom) {
        super(createFrom);
        // Every instance gets the car travel mode value, whatever createFrom holds.
        mTransport = TravelMode.CAR.getValue();
    }

    /**
     * 有料道路の通行料金を追加する.<br>
     *
     * @param name 有料道路の名前<br>
     * @param toll 有料道路の通行料金<br>
     */
    public void addChargeDetail(String name, int toll) {
        // Adds a per-road toll without ETC entries. ChargeDetail is an inner class, so each detail
        // is bound to this summary instance.
        mChargeDetailList.add(new ChargeDetail(name, toll));
    }

    /**
     * 有料道路の通行料金リストをクリアする.<br>
     */
    public void clearChargeDetailList() {
        mChargeDetailList.clear();
    }

    public List<BywayDiffPathSection> getBywayDiffPathSectionList() {
        // Returns a read-only view. A missing list and an empty list both give null, so callers
        // test for null rather than for emptiness.
        if (mBywayDiffPathSectionList != null && !mBywayDiffPathSectionList.isEmpty()) {
            return Collections.unmodifiableList(mBywayDiffPathSectionList);
        } else {
            return null;
        }
    }

    /**
     * 有料道路の通行料金の合計を取得する.<br>
     *
     * @return 合計の通行料金
     */
    public int getCharge() {
        return mCharge;
    }

    /**
     * 有料道路の通行料金リストを取得する.<br>
     *
     * @return 有料道路の通行料金リスト
     */
    public List<ChargeDetail> getChargeDetailList() {
        // An empty list is reported as null. Otherwise the live list is returned, so changes by
        // the caller alter this summary.
        if (mChargeDetailList == null || mChargeDetailList.size() == 0) {
            return null;
        } else {
            return mChargeDetailList;
        }
    }

    /**
     * 給油量を取得する.<br>
     *
     * @return 給油量
     */
    public double getGasoline() {
        return mGasoline;
    }

    public void setCharge(int charge) {
        mCharge = charge;
    }

    public void setDepth(int depth) {
        mDepth = depth;
    }

    public void setEnableByway(int enableByway) {
        mEnableByway = enableByway;
    }

    public void setGasoline(double gasoline) {
        mGasoline = gasoline;
    }

    public void setJamAvoidance(int jamAvoidance) {
        mJamAvoidance = jamAvoidance;
    }

    @Override
    public CarSearchIdentifier getIdentifier() {
        // Builds a new identifier on each call from the current setting values. Compare
        // identifiers with equals, not ==.
        return new CarSearchIdentifier(mPriority, mDepth, mJamAvoidance, mEnableByway);
    }
}
