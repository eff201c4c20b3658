/*
 * Bundles one map-matching result: a matched point, a selected-road reference, road-change info,
 * an external extend link and an integer fork-road state code. The object references are returned
 * as held, with no copy or null check. The fork-road code is translated to ForkRoadState on each
 * call. No method in this class writes any field, so the references read as null and the state as
 * NON unless they are set from outside.
 */
package com.sysazo.components.positioning.location;

/**
 * マップマッチングの全ての情報を格納したクラス.
 *
 */
public class NTMapMatchResult {

    // ネイティブから取得するForkRoadの状態
    private static final int NATIVE_FORK_ROAD_STATE_NON = 0;
    /**
     * Codes 1 to 4 follow the ForkRoadState values after NON in the same order; getForkRoadState
     * depends on these exact numbers.
     */
    private static final int NATIVE_FORK_ROAD_STATE_INITIAL = 1;
    private static final int NATIVE_FORK_ROAD_STATE_RUNNING = 2;
    private static final int NATIVE_FORK_ROAD_STATE_REFRESH = 3;
    private static final int NATIVE_FORK_ROAD_STATE_END = 4;

    /** マップマッチング結果の地点. */
    private NTMapMatchPoint mMatchingPoint;

    /** 選択道路の参照情報. */
    private NTSelectRoadReference mSelectRoadReference;

    /** 道路変更情報. */
    private NTChangeRoadInfo mChangeRoadInfo;

    /**
     * ForkRoadの状態.
     *
     */
    public enum ForkRoadState {
        /**
         * The declaration order matches codes 0 to 4, but conversion uses the explicit switch, not
         * ordinal(), so reordering these constants would not change the mapping.
         */
        NON,
        INITIAL,
        RUNNING,
        REFRESH,
        END
    }

    /** ForkRoadの状態. */
    private int mForkRoadState;

    /** 外部連結リンク連結情報. */
    private NTExternalExtendLink mExternalExtendLink;

    /**
     * マップマッチングした結果の地点を取得する.
     *
     * @return マップマッチング結果
     */
    public NTMapMatchPoint getMatchingPoint() {
        return mMatchingPoint;
    }

    /**
     * 選択道路の参照情報を取得する.
     *
     * @return 選択道路の参照情報
     */
    public NTSelectRoadReference getSelectRoadReference() {
        return mSelectRoadReference;
    }

    /**
     * 道路変更情報を取得する.
     *
     * @return 道路変更情報
     */
    public NTChangeRoadInfo getChangeRoadInfo() {
        return mChangeRoadInfo;
    }

    /**
     * Fork道路の状態種別を取得する.
     *
     * @return Fork道路の状態種別
     */
    public ForkRoadState getForkRoadState() {
        // Each known code 1 to 4 maps to its own state. 0 and any unknown code, for example 7 or
        // -1, become NON, so the result is never null.
        switch (mForkRoadState) {
        case NATIVE_FORK_ROAD_STATE_INITIAL:
            return ForkRoadState.INITIAL;
        case NATIVE_FORK_ROAD_STATE_RUNNING:
            return ForkRoadState.RUNNING;
        case NATIVE_FORK_ROAD_STATE_REFRESH:
            return ForkRoadState.REFRESH;
        case NATIVE_FORK_ROAD_STATE_END:
            return ForkRoadState.END;
        case NATIVE_FORK_ROAD_STATE_NON:
        default:
            return ForkRoadState.NON;
        }
    }

    /**
     * 外部連結リンク連結情報を取得する.
     *
     * @return 外部連結リンク連結情報
     */
    public NTExternalExtendLink getExternalExtendLink() {
        return mExternalExtendLink;
    }

}
