package com.sysazo.components.routesearch.route;

/**
 * 2つのルート比較結果を表すクラスです。
 *
 */
public class NTRouteCompareResult {
    /** 距離、時間、料金の無効値を表します。 */
    public static final int INVALID_VALUE = Integer.MIN_VALUE;

    /**
     * オリジナルルートと差し替え用ルートの内容が等しい場合は UNCHANGED を、
     * 異なる場合は CHANGED を、差し替え用ルートが無効な場合は INVALID を表します。
     */
    public enum RouteValidity {
        /** 等しいことを表します。 */
        UNCHANGED(0),
        /** 異なることを表します。 */
        CHANGED(1),
        /** 使用できない無効のルートであることを表します。 */
        INVALID(2),;

        /**
         * The int is not stored; fromValue is the only mapping from numbers, and ordinal() happens
         * to give the same values 0 to 2.
         */
        RouteValidity(int value) {
        }

        /**
         * 指定したintの値に応じたルート有効状態を取得します。
         *
         * @param value 値
         * @return 対応するルート有効状態
         */
        public static RouteValidity fromValue(int value) {
            switch(value) {
                case 0:
                    return UNCHANGED;
                case 1:
                    return CHANGED;
                case 2:
                    return INVALID;
                default:
                    // Any unknown value, such as 7 or -1, is treated as INVALID so that an
                    // unrecognised result is never used as a valid route.
                    return INVALID;
            }
        }
    }

    /**
     * The constructor discards both indexes, so an instance holds no branch data.
     */
    public static class RouteChangeBranch {
        /**
         * 新しく求めたルートの分岐した部分をあらわすインデックスを受け取ります。
         */
        public RouteChangeBranch(int arrivalTransitIndex, int arrivalNodeIndex) {
        }
    }

    /**
     * The no-argument constructor starts as UNCHANGED, with every diff set to INVALID_VALUE.
     */
    private RouteValidity mValid = RouteValidity.UNCHANGED;

    /**
     * INVALID_VALUE is Integer.MIN_VALUE, so it cannot be confused with a real negative diff such
     * as -500, which would mean the replacement route is shorter.
     */
    private int mDiffDistance = INVALID_VALUE;

    private int mDiffTime = INVALID_VALUE;

    private int mDiffCharge = INVALID_VALUE;

    private RouteChangeBranch mBranchInfo = new RouteChangeBranch(INVALID_VALUE, INVALID_VALUE);

    /**
     * 差し替え用ルートの有効状態を取得します。
     *
     * @return 差し替え用ルートの有効状態
     */
    public RouteValidity getRouteValidity() {
        return mValid;
    }

    /**
     * @param validity 差し替え用ルートが有効か状態を設定します。
     */
    public void setRouteValidity(RouteValidity validity) {
        mValid = validity;
    }

    /**
     * @param validity 差し替え用ルートが有効か状態を設定します。
     */
    public void setRouteValidity(int validity) {
        mValid = RouteValidity.fromValue(validity);
    }

    /**
     * 距離差分情報を取得します。
     * 差し替え用ルートの距離からオリジナルルートの距離を引いた値となります。
     * 距離差分が0よりも小さければ、差し替え用ルートの距離の方が短いことを意味します。
     * また距離取得できない場合はINVALID_VALUEとなります。
     *
     * @return 距離差分情報を返します。
     */
    public int getDiffDistance() {
        return mDiffDistance;
    }

    /**
     * 距離差分情報を設定します。
     *
     * @param diffDistance 距離差分情報
     */
    public void setDiffDistance(int diffDistance) {
        mDiffDistance = diffDistance;
    }

    /**
     * 時間差分情報を取得します。
     * 差し替え用ルートの時間からオリジナルルートの時間を引いた値となります。
     * 時間差分が0よりも小さければ、差し替え用ルートの時間の方が短いことを意味します。
     * また時間を取得できない場合はINVALID_VALUEとなります。
     *
     * @return 時間差分情報を返します。
     */
    public int getDiffTime() {
        return mDiffTime;
    }

    /**
     * 時間差分情報を設定します。
     *
     * @param diffTime 時間差分情報
     */
    public void setDiffTime(int diffTime) {
        mDiffTime = diffTime;
    }

    /**
     * 料金差分情報を取得します。
     * 差し替え用ルートの料金からオリジナルルートの料金を引いた値となります。
     * 情報を取得できない場合はINVALID_VALUEとなります。
     *
     * @return 料金差分情報を返します。
     */
    public int getDiffCharge() {
        return mDiffCharge;
    }

    /**
     * 料金差分情報を設定します。
     *
     * @param diffCharge 料金差分情報
     */
    public void setDiffCharge(int diffCharge) {
        mDiffCharge = diffCharge;
    }

    /**
     * ルート合流情報を取得します。
     * 新しく求めた経路の分岐した部分をあらわす RouteChangeBranch を取得します。
     *
     * @return 合流情報を返します。
     */
    public RouteChangeBranch getRouteChangeBranch() {
        return mBranchInfo;
    }

    /**
     * ルート合流情報を設定します。
     *
     * @param arrivalTransitIndex 交通手段のインデックス
     * @param arrivalNodeIndex 接続点のインデックス
     */
    public void setRouteChangeBranch(int arrivalTransitIndex, int arrivalNodeIndex) {
        mBranchInfo = new RouteChangeBranch(arrivalTransitIndex, arrivalNodeIndex);
    }

    /**
     * 構築します。
     *
     */
    public NTRouteCompareResult() {
    }

    /**
     * 構築します。
     *
     * @param valid 差し替え用ルートが有効か状態
     * @param diffDistance 距離差分 （差し替え用ルートの距離 - オリジナルルートの距離）
     * @param diffTime 時間差分（差し替え用ルートの時間 - オリジナルルートの時間）
     * @param diffCharge 料金差分（差し替え用ルートの料金 - オリジナルルートの料金）
     * @param branchInfo 新しく求めた経路の分岐した部分をあらわす情報
     */
    public NTRouteCompareResult(RouteValidity valid, int diffDistance, int diffTime, int diffCharge, RouteChangeBranch branchInfo) {
        mValid = valid;
        mDiffDistance = diffDistance;
        mDiffTime = diffTime;
        mDiffCharge = diffCharge;
        // branchInfo is stored as given and may be null, unlike the default instance that the
        // no-argument constructor creates.
        mBranchInfo = branchInfo;
    }
}
