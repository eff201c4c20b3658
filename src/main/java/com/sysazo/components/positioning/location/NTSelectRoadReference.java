/*
 * Carries one map-matching result: the selected road index, motion values such as turn, straight
 * and slow-down, road-change and on/off-road continuity counts, and arrays of matched links,
 * escape links, intersection modes, parallel flags and update counts. Callers read it only through
 * getters. Each array getter hands back the field's own array, so a change a caller makes is seen
 * by every later reader of the same object. The nested InterSectionMode converts between modes and
 * int codes, and NTEscapeLink pairs a mesh with a link.
 */
package com.sysazo.components.positioning.location;

/**
 * マップマッチの結果を表すクラス.<br>
 *
 */
public class NTSelectRoadReference {

    /** 道路種別変更時の種別 */
    private int mChangeRoad;
    /** 道路種別変更回数 */
    private int mChangeRoadCount;
    /** 逸脱リンクを保持している数 */
    private int mEscapeLinkCount;
    /** 逸脱リンクリスト */
    private NTEscapeLink[] mEscapeLinks;
    /** 道路内マッチング連続性のカウント */
    private int mInOnRoadCount;
    /** 交差点上における方向性に関する意味付け */
    private InterSectionMode[] mInterSectionModes;
    /** 並行判断アルゴリズムの結果 */
    private boolean[] mIsParallels;
    /** マップマッチリンクリスト */
    private NTMapMatchLink[] mMatchLinks;
    /** マップマッチ移動角度 */
    private int mMoveAngle;
    /** 道路外マッチング連続性のカウント */
    private int mOutOffRoadCount;
    /** 評価したリンクの数 */
    private int mRoadCount;
    /** 選択した道路のインデックス */
    private int mSelectRoadIndex;
    /** 減速判定 */
    private int mSlowDown;
    /** 直進 */
    private int mStraightMotion;
    /** 旋回方向 */
    private int mTurnDirection;
    /** 旋回動作判定の結果 */
    private int mTurnMotion;
    /** 更新数のカウント */
    private int[] mUpdateCounts;


    /**
     * Each getter returns the stored field as is; by Java defaults the int fields read 0 and the
     * array fields read null until something assigns them.
     */
    public int getChangeRoad() {
        return mChangeRoad;
    }

    public int getChangeRoadCount() {
        return mChangeRoadCount;
    }

    public int getEscapeLinkCount() {
        return mEscapeLinkCount;
    }

    /**
     * Returns the array itself, not a copy; its length and getEscapeLinkCount are separate values
     * kept in separate fields.
     */
    public NTEscapeLink[] getEscapeLinks() {
        return mEscapeLinks;
    }

    public int getInOnRoadCount() {
        return mInOnRoadCount;
    }

    public InterSectionMode[] getInterSectionModes() {
        return mInterSectionModes;
    }

    public boolean[] getIsParallels() {
        return mIsParallels;
    }

    public NTMapMatchLink[] getMatchLinks() {
        return mMatchLinks;
    }

    public int getMoveAngle() {
        return mMoveAngle;
    }

    public int getOutOffRoadCount() {
        return mOutOffRoadCount;
    }

    public int getRoadCount() {
        return mRoadCount;
    }

    public int getSelectRoadIndex() {
        return mSelectRoadIndex;
    }

    public int getSlowDown() {
        return mSlowDown;
    }

    public int getStraightMotion() {
        return mStraightMotion;
    }

    public int getTurnDirection() {
        return mTurnDirection;
    }

    public int getTurnMotion() {
        return mTurnMotion;
    }

    public int[] getUpdateCounts() {
        return mUpdateCounts;
    }

    /**
     * 交差点で道路種別や方向性を明確にするためのクラス.<br>
     *
     */
    public enum InterSectionMode {
        /**
         * Each constant's int code happens to equal its ordinal, 0 to 3, but lookups go through
         * mValue, not ordinal().
         */
        NON(0),                         // 何もしない
        WATCH(1),                       // 意味付けさせる
        WAIT(2),                        // 待たせる
        FINISH(3);                      // 終了させる

        /** 値 */
        private final int mValue;

        /**
         * コンストラクタ.
         *
         * @param value 割り当てる値
         */
        private InterSectionMode(final int value) {
            mValue = value;
        }

        /**
         * 値を取得する.
         *
         * @return 値
         */
        public int getValue() {
            return mValue;
        }

        /**
         * 値に対応するInterSectionModeを取得する.
         *
         * @param value 値
         * @return InterSectionMode (該当なしの場合はNON)
         */
        public static InterSectionMode valueOf(final int value) {
            // This int lookup overloads the enum's built-in valueOf(String) and scans the four
            // constants in order, so valueOf(3) gives FINISH while an unknown code such as 7 falls
            // back to NON instead of throwing.
            for (InterSectionMode type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return NON;
        }
    }

    /**
     * 逸脱リンク.<br>
     *
     */
    public static class NTEscapeLink {

        /**
         * Mesh and link are set only by the constructor and have no setters, so an instance keeps
         * the pair it was built with.
         */
        private long mMesh;
        private long mLink;

        /**
         * コンストラクタ.
         *
         * @param mesh メッシュ.
         * @param link リンク.
         */
        public NTEscapeLink(final long mesh, final long link) {
            mMesh = mesh;
            mLink = link;
        }

        /**
         * リンクを返す.
         *
         * @return リンク
         */
        public long getLink() {
            return mLink;
        }

        /**
         * メッシュを返す.
         *
         * @return メッシュ
         */
        public long getMesh() {
            return mMesh;
        }
    }
}
